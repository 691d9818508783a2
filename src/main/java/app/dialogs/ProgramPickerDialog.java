/*
 * Browses programs in three levels inside one MessageDialog: a two-column grid of programs, a
 * program's workout list, and a workout's exercise list where exercises are picked. The fields
 * program and workout mark the level: both are null for the grid, only program is set for the
 * workout list, and both are set for the exercises. showPrograms, showProgram and showWorkout each
 * set these fields and rebuild the shared list and buttons, and onBack steps back one level. The
 * add button appears only at the exercise level and runs Confirm, which reads exerciseAdapter,
 * workout and program. Static helpers edit and delete programs and workouts.
 */
package app.dialogs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.adapter.ExerciseListAdapter;
import app.adapter.ProgramAdapter;
import app.adapter.WorkoutListAdapter;
import app.core.DbManager;
import app.data.ProgramRepository;
import app.enums.TrainingLevel;
import app.sets.editor.FormDialog;
import app.sets.editor.MessageDialog;
import app.util.AppUtils;
import app.util.SingleSelectField;
import app.util.ViewHelpers;

import com.kg.app.calmeria.App;
import com.kg.app.calmeria.R;
import com.kg.app.calmeria.db.model.Day;
import com.kg.app.calmeria.db.model.Program;
import com.kg.app.calmeria.db.model.TranslatableString;
import com.kg.app.calmeria.db.model.Workout;
import com.kg.app.calmeria.views.RecyclerViewEmptySupport;

import com.afollestad.materialdialogs.MaterialDialog;

import java.util.Arrays;

public class ProgramPickerDialog {

    private final Activity activity;
    private final MessageDialog dialog;
    /**
     * May be null; without a day the workout list is not date-filtered, exercises get no date
     * info, and Confirm skips the diary update.
     */
    private Day day;
    private final boolean canEdit;
    /**
     * Rebuilt on each showWorkout call and read by Confirm when the add button is pressed.
     */
    ExerciseListAdapter exerciseAdapter;
    private ProgramAdapter programAdapter;
    private WorkoutListAdapter workoutAdapter;

    private RecyclerViewEmptySupport list;
    private TextView titleView;
    private ImageButton addButton, importButton, backButton, infoButton, toggleButton;
    private ImageButton autoFillButton;
    private View view;
    private View headerView;
    /**
     * Scroll position of the program grid, saved when a program is tapped and restored by
     * showPrograms.
     */
    private int scrollOffset = 0;
    /**
     * Together with program, marks the current level; onBack and Confirm depend on both being set
     * or cleared as the show methods do.
     */
    Workout workout;
    private boolean workoutExpanded;
    Program program;

    public ProgramPickerDialog(
        Activity baseActivity,
        Day day,
        boolean isEditable,
        boolean openLastProgram,
        ExerciseDialog.SelectionCallback callback) {

        activity = baseActivity;
        canEdit = isEditable;
        this.day = day;

        // Initialize views
        view = baseActivity.getLayoutInflater().inflate(R.layout.dialog_program_list, null);
        addButton = view.findViewById(R.id.add_button);
        importButton = view.findViewById(R.id.add_copy_button);
        backButton = view.findViewById(R.id.back_button);
        headerView = view.findViewById(R.id.header);
        infoButton = view.findViewById(R.id.info_button);
        toggleButton = view.findViewById(R.id.toggle_button);
        autoFillButton = view.findViewById(R.id.actions_container);
        titleView = view.findViewById(R.id.program_title);
        list = view.findViewById(R.id.program_list);

        // Create dialog with Confirm action
        dialog = new MessageDialog(baseActivity, view);
        dialog.showSecondaryButton(true, null);
        // Confirm receives this picker rather than a selection, so it reads exerciseAdapter and
        // workout at click time, after the user has navigated.
        dialog.showPrimaryButton(App.getStr(R.string.title_add), false, new Confirm(this, baseActivity, callback, day));
        
        // Set up program adapter
        programAdapter = new ProgramAdapter(baseActivity, DbManager.getPrograms(), program -> {
            // The offset is taken before the grid is replaced, because the same list view is
            // reused for the next level.
            scrollOffset = list.computeVerticalScrollOffset();
            showProgram(program);
        });
        programAdapter.setEditable(isEditable);

        backButton.setOnClickListener(v -> onBack());
        // The back key follows the same steps as the back button instead of closing the dialog at
        // once.
        ViewHelpers.setBackKeyAction(dialog, this::onBack);

        // Reopen the last used program if requested
        Program lastProgram = ProgramRepository.getLastProgram();
        // When asked to reopen the last program, a program with exactly one workout goes straight
        // to its exercises, and otherwise its workout list is shown; with no last program, the
        // grid is shown.
        if (openLastProgram && lastProgram != null) {
            showProgram(lastProgram);
            if (lastProgram.getWorkouts().size() == 1) {
                showWorkout(lastProgram.getWorkouts().get(0));
            }
        }
        else {
            showPrograms();
        }
    }

    public void show() {
        dialog.show();
    }

    private void onBack() {
        // For example, at the exercise level back returns to the program's workouts, from there it
        // returns to the grid, and from the grid it dismisses the dialog.
        if (program != null && workout != null) {
            showProgram(program); // Return to program details
        }
        else if (program != null && workout == null) {
            showPrograms(); // Return to program list
        }
        else {
            dialog.dismiss(); // Close the dialog
        }
    }

    /**
     * Shows the exercises of one workout and reveals the add button; this is the only level from
     * which Confirm can be triggered.
     */
    private void showWorkout(Workout data) {
        workout = data;
        // Show workout details
        list.setEmptyView(ViewHelpers.bindHeaderText(view.findViewById(R.id.header_title), App.getStr(R.string.label_workout)), false);
        titleView.setText(workout.getName());
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        list.scrollToTop();

        // workoutExpanded is the flag passed to selectAll and picks the toggle icon; it starts
        // true on every visit.
        workoutExpanded = true;
        exerciseAdapter = new ExerciseListAdapter(activity, workout.getExercises());
        exerciseAdapter.setEditEnabled(false);
        exerciseAdapter.selectAll(workoutExpanded);
        exerciseAdapter.setShowSets(true);
        if (day != null) {
            // The supplier reads the day's exercises each time it is called, so the adapter sees
            // later changes.
            exerciseAdapter.setDateInfo(() -> day.getExercises(), day.getLocalDate());
        }
        exerciseAdapter.setFooterCallback(dialog, null);
        list.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        list.setAdapter(exerciseAdapter);
        list.disableDragAndDrop();

        // The toggle is shown only at this level, and the program header is hidden.
        toggleButton.setVisibility(View.VISIBLE);
        headerView.setVisibility(View.GONE);
        addButton.setVisibility(View.GONE);
        importButton.setVisibility(View.GONE);
        backButton.setVisibility(View.VISIBLE);
        ViewHelpers.setAutoFillVisible(activity, autoFillButton, canEdit, false);
        // Only this level shows the add button; showPrograms and showProgram hide it again.
        dialog.getPrimaryButton().setVisibility(View.VISIBLE);
        toggleButton.setImageDrawable(App.getAttrDrawable(activity, workoutExpanded ? R.attr.ic_expand_all : R.attr.ic_collapse_all));
        toggleButton.setOnClickListener(v -> {
            workoutExpanded = !workoutExpanded;
            toggleButton.setImageDrawable(App.getAttrDrawable(activity, workoutExpanded ? R.attr.ic_expand_all : R.attr.ic_collapse_all));
            exerciseAdapter.selectAll(workoutExpanded);
        });
        ViewHelpers.showAutoFillHint(activity, autoFillButton);
    }

    /**
     * Shows the program grid and clears both program and workout, so onBack will next dismiss the
     * dialog.
     */
    private void showPrograms() {
        // Show the list of programs
        program = null;
        workout = null;
        list.setEmptyView(ViewHelpers.bindHeaderText(view.findViewById(R.id.header_title), App.getStr(R.string.label_program_with_genitive)), false);
        titleView.setText(App.getStr(R.string.title_programs));
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        // Drag and drop is turned off before the adapter and layout manager are swapped and turned
        // on again afterwards, as in showProgram.
        list.disableDragAndDrop();
        // Programs are laid out two per row.
        list.setLayoutManager(new GridLayoutManager(activity, 2));
        list.setAdapter(programAdapter);
        list.enableDragAndDrop();
        // Restores the grid position saved when a program was tapped; it is still 0 the first time
        // the grid is shown.
        list.scrollBy(0, scrollOffset);

        toggleButton.setVisibility(View.GONE);
        headerView.setVisibility(View.GONE);
        // Adding and importing programs are offered only when the picker is editable.
        addButton.setVisibility(canEdit ? View.VISIBLE : View.GONE);
        importButton.setVisibility(canEdit ? View.VISIBLE : View.GONE);
        backButton.setVisibility(View.GONE);
        autoFillButton.setVisibility(View.GONE);
        dialog.getPrimaryButton().setVisibility(View.GONE);

        // Open program editor
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showProgramEditor(activity, v, null, new AppUtils.VoidAction() {
                    @Override
                    public void run() {
                        // Refreshes the grid once the editor saves or deletes a program.
                        programAdapter.notifyDataSetChanged();
                    }
                });
            }
        });

        // Open import file picker
        importButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                App.showLongMessage(App.getStr(R.string.msg_import_program_prompt), App.MessageType.DEFAULT);
                // The picker is closed before the system document picker opens; the chosen file
                // goes to the activity's result handler under this request code, not to this
                // dialog.
                dialog.dismiss();

                Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("application/*");
                activity.startActivityForResult(intent, 13124);
            }
        });
    }

    /**
     * Shows the workouts of one program with its header image; clearing workout makes back return
     * to the grid.
     */
    private void showProgram(Program data) {
        program = data;
        workout = null;
        // Show program workout list
        list.setEmptyView(ViewHelpers.bindHeaderText(view.findViewById(R.id.header_title), App.getStr(R.string.label_program)), false);
        titleView.setText(program.getName());
        // The title is 14sp below the grid level and 20sp on the grid.
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        list.scrollToTop();

        // Tapping a workout opens its exercise level.
        workoutAdapter = new WorkoutListAdapter(activity, data, this::showWorkout);
        workoutAdapter.setShowDetails(canEdit);
        if (day != null) {
            // With a day, the workout list is filtered by its date.
            workoutAdapter.setFilterDate(day.getLocalDate());
        }
        list.disableDragAndDrop();
        list.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        list.setAdapter(workoutAdapter);
        list.enableDragAndDrop();

        toggleButton.setVisibility(View.GONE);
        headerView.setVisibility(View.VISIBLE);
        AppUtils.loadImage(activity, headerView.findViewById(R.id.header_image), data.getImgUri(), 256, R.drawable.ic_placeholder_default);
        addButton.setVisibility(canEdit ? View.VISIBLE : View.GONE);
        importButton.setVisibility(View.GONE);
        backButton.setVisibility(View.VISIBLE);
        autoFillButton.setVisibility(View.GONE);
        dialog.getPrimaryButton().setVisibility(View.GONE);
        // New workouts are added to the program shown, and the list is refreshed after saving.
        addButton.setOnClickListener(v -> {
            showWorkoutEditor(activity, v, program, null, false,
                    () -> workoutAdapter.notifyDataSetChanged());
        });
        infoButton.setOnClickListener(v -> {
            // Shows details of the program this level was opened for.
            ViewHelpers.showProgramInfo(activity, data);
        });
    }

    /** Asks for confirmation, and deletes the program */
    public static void confirmDeleteProgram(Context context, Program program, AppUtils.VoidAction onDone) {
        // onDone runs after the removal transaction, so callers can refresh their lists.
        ViewHelpers.styleDialog(
                new MaterialDialog.Builder(context)
                        .title(App.getStr(R.string.title_delete_program) + " '" + program.getName() + "'")
                        .content(R.string.msg_delete_hint)
                        .positiveText(R.string.title_delete)
                        .negativeText(R.string.title_cancel)
                        .onPositive((dialog, which) -> {
                            DbManager.getRealm().executeTransaction(r -> {
                                ProgramRepository.removeProgram(program);
                                DbManager.saveData(r);
                            });
                            onDone.run();
                        })
                        .show());
    }

    /**
     * Asks for confirmation, and deletes the workout
     * @param program the program that contains the workout
     * @param data the workout to delete
     */
    public static void confirmDeleteWorkout(Context context, Program program, Workout data, AppUtils.VoidAction onDone) {
        // The workout is removed from the given program inside one Realm transaction before onDone
        // is called.
        ViewHelpers.styleDialog(
                new MaterialDialog.Builder(context)
                        .title(App.getStr(R.string.title_delete_workout) + " '" + data.getName() + "'")
                        .content(R.string.msg_delete_hint)
                        .positiveText(R.string.title_delete)
                        .negativeText(R.string.title_cancel)
                        .onPositive((dialog, which) -> {
                            DbManager.getRealm().executeTransaction(r -> {
                                ProgramRepository.removeWorkout(data, program);
                                DbManager.saveData(r);
                            });
                            onDone.run();
                        })
                        .show());
    }

    /** Shows the program editor */
    public static void showProgramEditor(Activity activity, View view, Program data, AppUtils.VoidAction onDone) {
        // A null program opens an empty form for a new one, with add wording and no delete text.
        final boolean isNew = data == null;

        new FormDialog(
                activity,
                R.layout.dialog_program_edit,
                true,
                isNew ? App.getStr(R.string.title_edit_program_new) : App.getStr(R.string.title_edit_program),
                isNew ? App.getStr(R.string.title_add) : App.getStr(R.string.title_save),
                isNew ? null : App.getStr(R.string.title_delete)) {

            private EditText nameField;
            private EditText descriptionField;
            private ImageView imageView;
            private SingleSelectField levelField;
            private Uri imageUri;

            @Override
            public String validate() {
                if (nameField.getText().toString().trim().isEmpty()) {
                    return App.getStr(R.string.msg_enter_program_name);
                }
                return null;
            }

            @Override
            public void bindViews(View view, MaterialDialog.Builder builder) {
                imageView = view.findViewById(R.id.image);
                nameField = view.findViewById(R.id.name);
                descriptionField = view.findViewById(R.id.description);
                // The level field offers every TrainingLevel value.
                levelField = new SingleSelectField(
                        activity,
                        view.findViewById(R.id.exercise_level),
                        Arrays.asList(TrainingLevel.values()),
                        null,
                        null);
                // A default icon is set first so a new program has an image; an existing program
                // overwrites it below.
                setImage(App.getResourceUri(R.drawable.ic_program));

                imageView.setOnClickListener(v -> {
                    // A picked image replaces imageUri, so saving stores the latest choice.
                    new ImagePickerDialog(activity, ImagePickerDialog.getExerciseIconIds(), true, false, false, uri -> {
                        setImage(uri);
                    }).show();
                });

                if (!isNew) {
                    nameField.setText(data.getName());
                    descriptionField.setText(data.getDescription());
                    levelField.selectValue(data.getTrainingLevel());
                    setImage(data.getImgUri());
                }
            }

            @Override
            public void onDelete(View view) {
                confirmDeleteProgram(activity, data, () -> {
                    onDone.run(); // Notify that list has changed
                    getDialog().dismiss();
                });
            }

            @Override
            public void onSave(View view) {
                DbManager.getRealm().executeTransaction(r -> {
                    // A new program is built from the form, and an existing one is taken as it is;
                    // either way the setters below write the form values, which is what applies
                    // edits, and addProgram is called for both.
                    Program program = isNew ? new Program(
                            AppUtils.randomId(),
                            new TranslatableString(nameField.getText().toString()),
                            new TranslatableString(descriptionField.getText().toString()),
                            null,
                            imageUri,
                            (TrainingLevel) levelField.getSelectedValue()) : data;

                    program.setName(nameField.getText().toString());
                    program.setDescription(descriptionField.getText().toString());
                    program.setTrainingLevel((TrainingLevel) levelField.getSelectedValue());
                    program.setImgUri(imageUri);
                    ProgramRepository.addProgram(program);
                    onDone.run(); // Notify that list has changed
                    DbManager.saveData(r);
                });
            }

            // Keeps imageUri and the shown image in step; onSave reads imageUri.
            private void setImage(Uri uri) {
                imageUri = uri;
                AppUtils.loadImage(activity, imageView, uri, 128, R.drawable.ic_placeholder_default);
            }
        }.show();
    }

    /**
     * Shows a workout editor
     * @param isCopy whether a copy of the workout is saved right after the original
     */
    public static void showWorkoutEditor(Activity activity, View view, Program program, Workout data, boolean isCopy, AppUtils.VoidAction onDone) {
        // A copy counts as new: the delete button is hidden and the title reads as adding.
        final boolean isNew = data == null || isCopy;
        // The original is kept so that a copy can be placed right after it.
        final Workout source = data;
        if (data == null) {
            data = new Workout(new TranslatableString(""));
        }
        else if (isCopy) {
            // Editing continues on a new Workout built from the original.
            data = new Workout(data);
        }
        
        View dialogView = activity.getLayoutInflater().inflate(R.layout.dialog_exercise_list, null);
        ((TextView)dialogView.findViewById(R.id.title)).setText(isNew ? App.getStr(R.string.title_add_workout_to_program) : App.getStr(R.string.title_edit_workout));
        View btnDelete = dialogView.findViewById(R.id.btn_delete);
        btnDelete.setVisibility(isNew ? View.GONE : View.VISIBLE);

        EditText nameField = dialogView.findViewById(R.id.name);
        RecyclerViewEmptySupport recycler = dialogView.findViewById(R.id.exercise_list);
        recycler.setEmptyView(ViewHelpers.bindHeaderText(dialogView.findViewById(R.id.header_title), App.getStr(R.string.label_exercises)), false);
        recycler.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));

        nameField.setText(data.getName());

        ExerciseListAdapter adapter = new ExerciseListAdapter(activity, data.getExercises());
        adapter.setSyncReorder(true);
        adapter.setShowSets(true);
        recycler.setAdapter(adapter);
        recycler.enableDragAndDrop();

        // Exercises picked from the catalog, another program or a diary day are all appended to
        // this editor's list; the name and date passed in are ignored.
        ExerciseDialog.SelectionCallback defaultCallback = (list, name) -> {
            adapter.addExercises(list);
        };
        ExerciseDialog.DatedSelectionCallback callback = (list, name, date) -> {
            adapter.addExercises(list);
        };
        AppUtils.VoidAction onAddByProgram = () -> {
            // The nested picker has no day and is not editable, so it only browses and picks
            // exercises.
            new ProgramPickerDialog(activity, null, false, false, defaultCallback).show();
        };
        AppUtils.VoidAction onAddByDiary = () -> {
            new DayDialog(activity, null, callback).show();
        };

        // Set up the add-exercise buttons
        ViewHelpers.setupActionButtons(
                activity,
                dialogView.findViewById(R.id.exercise_actions),
                () -> ExerciseDialog.showWithDate(activity, App.getStr(R.string.label_add_exercise), true, false, null, () -> adapter.getExercises(), defaultCallback, onAddByProgram, onAddByDiary, null),
                () -> ExerciseDialog.showWithDate(activity, App.getStr(R.string.label_add_exercise), true, true, null, () -> adapter.getExercises(), defaultCallback, onAddByProgram, onAddByDiary, null),
                null
        );

        MessageDialog dialog = new MessageDialog(activity, dialogView);
        // A final copy of the reassigned variable is needed for the lambdas below.
        final Workout finalData = data;
        btnDelete.setOnClickListener(v -> confirmDeleteWorkout(activity, program, finalData, () -> {
            onDone.run(); // Notify that list has changed
            dialog.dismiss();
        }));

        dialogView.findViewById(R.id.save).setOnClickListener(v -> {
            String name = nameField.getText().toString();
            // Saving requires a non-blank name and at least one exercise; either failure shows an
            // error and leaves the editor open.
            if (name.trim().isEmpty()) {
                App.showMessage(App.getStr(R.string.enter_workout_name), App.MessageType.ERROR);
                return;
            }
            if (adapter.getExercises().isEmpty()) {
                App.showMessage(App.getStr(R.string.msg_add_exercises_to_program), App.MessageType.ERROR);
                return;
            }
            DbManager.getRealm().executeTransaction(r -> {
                finalData.setName(name);
                // The adapter's exercises are written only on save, together with the name.
                finalData.setExercises(adapter.getExercises());
                ProgramRepository.addWorkout(finalData, program);

                if (isCopy) {
                    // A copy is moved just after its source; with the source at index 2, the copy
                    // lands at index 3.
                    AppUtils.moveTo(program.getWorkouts(), finalData, program.getWorkouts().indexOf(source) + 1);
                }
                DbManager.saveData(r);
            });
            // onDone and the dismissal come after the transaction, so the caller refreshes once
            // the workout is stored.
            onDone.run(); // Notify that list has changed
            dialog.dismiss();
        });

        // Cancel only dismisses; it runs no transaction.
        dialogView.findViewById(R.id.cancel).setOnClickListener(v -> dialog.dismiss());
        dialog.show();
    }

}
