/*
 * Builds a FormDialog that creates, edits or moves an exercise. bindViews wires the inputs and
 * prefills them, and validate blocks saving without a name or a muscle group. onSave writes
 * everything in one Realm transaction and reports the saved exercise to the callback. The muscle
 * group selector drives the FilterPanel, which edits target muscles and equipment for that group.
 * onDelete asks to confirm deletion, while the layout's delete button starts a transfer to another
 * exercise instead.
 */
package app.dialogs;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.kg.app.calmeria.App;
import com.kg.app.calmeria.R;
import com.kg.app.calmeria.activities.MainActivity;
import com.kg.app.calmeria.db.model.Exercise;
import com.kg.app.calmeria.db.model.MuscleGroup;
import com.kg.app.calmeria.db.model.TranslatableString;

import app.core.DbManager;
import app.data.ExerciseRepository;
import app.enums.EquipmentType;
import app.enums.ExerciseType;
import app.sets.editor.FilterPanel;
import app.sets.editor.FormDialog;
import app.util.AppUtils;
import app.util.MultiSelectField;
import app.util.SingleSelectField;

import java.util.Arrays;

import com.afollestad.materialdialogs.MaterialDialog;

/**
 * Create/edit form for one exercise. exercise may be null only when isNew is set and moveOnSave is
 * not; moving passes isNew together with the exercise to copy.
 */
class ExerciseEditorDialog extends FormDialog {
    final Activity activity;
    /**
     * With isNew false, exercise is edited through getDictionaryInstance; with isNew true, a new
     * Exercise is built on save.
     */
    final boolean isNew;
    final Exercise exercise;
    final ExerciseDialog.ExerciseCallback callback;
    /**
     * Also makes the form prefill from exercise and, on save, moves the new copy to exercise's
     * index.
     */
    final boolean moveOnSave;
    /**
     * Preselected muscle group for a new exercise; used only when the form is not prefilled from
     * exercise.
     */
    final MuscleGroup group;
    /**
     * These views stay null until bindViews runs, and validate and onSave read them, so bindViews
     * must come first.
     */
    EditText nameInput;
    EditText descriptionInput;
    MultiSelectField muscleGroupSelector;
    FilterPanel equipmentEditor;
    SingleSelectField typeSelector;
    ImageView exerciseImage;
    /**
     * Null shows the default icon; whatever is held here is what onSave stores.
     */
    Uri imageUri;

    ExerciseEditorDialog(Context context, int layoutRes, boolean wrapInScrollView,
                      String title, String saveButtonText, String deleteButtonText,
                      Activity activity, boolean isNew, Exercise exercise, ExerciseDialog.ExerciseCallback callback,
                      boolean moveOnSave, MuscleGroup group) {
        super(context, layoutRes, wrapInScrollView, title, saveButtonText, deleteButtonText);
        this.activity = activity;
        this.isNew = isNew;
        this.exercise = exercise;
        this.callback = callback;
        this.moveOnSave = moveOnSave;
        this.group = group;
    }

    private void setImage(Uri uri) {
        imageUri = uri;
        // Keeping the uri and the shown image in one place makes the saved image match the one on
        // screen.
        AppUtils.loadImage(activity, exerciseImage, uri, 128, R.drawable.ic_exercise_default);
    }

    @Override
    public String validate() {
        // Returns the first problem as a message, or null when the form may be saved; the name is
        // checked before the muscle group.
        if (nameInput.getText().toString().isEmpty()) {
            return App.getStr(R.string.toast_empty_name);
        }
        // Every exercise must belong to a muscle group.
        if (muscleGroupSelector.getSelectedValue() == null) {
            return App.getStr(R.string.select_muscle_group);
        }
        return null;
    }

    @Override
    public void bindViews(View contentView, MaterialDialog.Builder dialog) {
        exerciseImage = contentView.findViewById(R.id.exerciseImage);
        nameInput = contentView.findViewById(R.id.name);
        descriptionInput = contentView.findViewById(R.id.description);
        // The FilterPanel is used here as the editor for target muscles and equipment; its change
        // action does nothing.
        equipmentEditor = new FilterPanel(activity, contentView.findViewById(R.id.filterContainer), null, true, ()->{
        });
        // Lists every ExerciseType constant in declaration order.
        typeSelector = new SingleSelectField(activity, contentView.findViewById(R.id.type), Arrays.asList(ExerciseType.values()), null, null);
        muscleGroupSelector = new MultiSelectField(activity, contentView.findViewById(R.id.muscleGroup), DbManager.getMuscleGroups(), null, App.getStr(R.string.muscle_group),
                false, () -> {
            // Each muscle group change is passed on to the panel, so its choices follow the
            // selected group.
            equipmentEditor.setMuscleGroup((MuscleGroup)muscleGroupSelector.getSelectedValue());
        });

        // Run once directly so that the panel also gets the selector's starting value before any
        // change.
        equipmentEditor.setMuscleGroup((MuscleGroup)muscleGroupSelector.getSelectedValue());

        // Shows the default exercise icon until a stored image replaces it below.
        setImage(null);

        exerciseImage.setOnClickListener((l) -> {
            // A picked uri goes through setImage, so it is both shown and kept for saving.
            new ImagePickerDialog(activity, ImagePickerDialog.getExerciseIconIds(), true, true, false,
                    uri -> setImage(uri)).show();
        });

        View deleteButton = contentView.findViewById(R.id.deleteButton);
        // Hidden for new exercises, since the button's handler reads exercise.
        deleteButton.setVisibility(isNew ? View.GONE : View.VISIBLE);
        deleteButton.setOnClickListener((v) -> {
            // Starts the transfer flow: pick a target exercise, then confirm in
            // ExerciseTransferCallback. The tips message opens together with the picker.
            ExerciseDialog.showPicker(activity, App.getStr(R.string.exercise_overrides),
                    exercise.getName() + " \u2192 ...",
                    new ExerciseTransferCallback(ExerciseEditorDialog.this, activity, exercise, callback));
            MessageDialogs.showMessage(activity, App.getStr(R.string.exercise_overrides), App.getStr(R.string.exercise_overrides_tips, exercise.getName()));
        });


        // Prefill when editing and also when moving, so the copy starts from the original's
        // values.
        if (!isNew || moveOnSave) {
            nameInput.setText(exercise.getName());
            descriptionInput.setText(exercise.getDescription());
            muscleGroupSelector.setValue(exercise.getMuscleGroup());
            equipmentEditor.selectMuscles(exercise.getTargetMuscles());
            equipmentEditor.selectType(exercise.getExerciseEquipment());
            typeSelector.selectValue(exercise.getExerciseType());

            setImage(exercise.getImgUri());
        } else if (group != null){
            // Without an exercise to copy, only the preselected group is filled in.
            muscleGroupSelector.setValue(group);
        }

    }

    @Override
    public void onDelete(View view) {
        // The wrapped callback forwards the result and then dismisses this form, so the form stays
        // open until the confirmation reports back.
        ExerciseDialog.confirmDeleteExercise(activity, exercise, new ExerciseDialog.ExerciseCallback() {
            @Override
            public void onExerciseSelected(Exercise exercise) {
                callback.onExerciseSelected(exercise);
                getDialog().dismiss();
            }
        });
    }

    @Override
    public void onSave(View view) {
        DbManager.getRealm().executeTransaction((realm) -> {
            // A new exercise starts with empty texts that are filled below; an edit works on
            // getDictionaryInstance().
            Exercise persistedExercise = isNew
                    ? new Exercise(new TranslatableString(""), new TranslatableString(""), imageUri,
                            (MuscleGroup) muscleGroupSelector.getSelectedValue(), new MuscleGroup[0], (ExerciseType) typeSelector.getSelectedValue(),
                            EquipmentType.BODYWEIGHT)
                    : exercise.getDictionaryInstance();

            // For a move, exercise is set and isNew is true, so unchanged texts carry the
            // original's translations over to the copy. For a plain new exercise the else branch
            // always runs.
            if (exercise != null && exercise.getName().equals(nameInput.getText().toString())
                    && exercise.getDescription().equals(descriptionInput.getText().toString())) {
                // PRESERVE currently available translation
                persistedExercise.getNameTranslatable().setText(exercise.getNameTranslatable());
                persistedExercise.getDescriptionTranslatable().setText(exercise.getDescriptionTranslatable());
            } else {
                // CREATE NEW or OVERRIDE existing translation
                persistedExercise.setName(nameInput.getText().toString());
                persistedExercise.setDescription(descriptionInput.getText().toString());
            }

            // These setters run for new and edited exercises alike, replacing the muscle group,
            // target muscles, equipment, type and image given to the new Exercise constructor.
            persistedExercise.setMuscleGroup((MuscleGroup) muscleGroupSelector.getSelectedValue());
            persistedExercise.setTargetMuscles(equipmentEditor.getSelectedMuscles());
            // Only the first selected equipment type is stored, so the panel must return at least
            // one.
            persistedExercise.setExerciseEquipment((EquipmentType) equipmentEditor.getSelectedTypes().get(0));
            persistedExercise.setExerciseType((ExerciseType) typeSelector.getSelectedValue());
            persistedExercise.setImgUri(imageUri);

            ExerciseRepository.addExercise(persistedExercise, true);

            // A move places the copy at the original's index in DbManager.getExercises(): an
            // original at index 4 puts the copy at 4. The original is not removed here.
            if (moveOnSave) {
                AppUtils.moveTo(DbManager.getExercises(), persistedExercise,
                        DbManager.getExercises().indexOf(exercise));
            }
            // The callback receives the saved instance, not the exercise passed in.
            callback.onExerciseSelected(persistedExercise);
            // The callback has already run inside the open transaction, before saveData.
            DbManager.saveData(realm);

            // Set last inside the transaction, so it stays unchanged if any step above throws.
            MainActivity.needsRefresh = true;
        });
    }
}
