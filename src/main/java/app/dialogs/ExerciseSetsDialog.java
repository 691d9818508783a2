/*
 * Edits the sets of one exercise as a row of tappable chips. Weight-and-reps exercises take a rep
 * count, and others take a time entered in seconds or minutes. The constructor builds a chip for
 * each existing set. Typed values are added through addSetFromInput, and tapping a chip removes it
 * when editable. The database is untouched until the positive button, present only when editable,
 * runs saveSets. saveSets replaces the exercise's sets in a Realm transaction and reports the
 * exercise to the callback.
 */
package app.dialogs;

import android.app.Activity;
import android.graphics.PorterDuff;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.kg.app.calmeria.App;
import com.kg.app.calmeria.R;
import com.kg.app.calmeria.db.model.Exercise;
import com.kg.app.calmeria.db.model.Set;
import com.kg.app.calmeria.db.model.TranslatableString;

import app.core.DbManager;

import app.enums.DistanceUnit;
import app.enums.ExerciseType;

import java.util.ArrayList;
import java.util.List;

import app.util.AppUtils;
import app.util.ViewHelpers;
import app.util.RealmUtils;

import com.afollestad.materialdialogs.MaterialDialog;

public class ExerciseSetsDialog {

    private MaterialDialog dialog;
    private View dialogView;
    private ViewGroup setsContainer;
    private EditText valueInput;
    private ExerciseDialog.ExerciseCallback callback;
    private Activity activity;
    /**
     * Sets built in this dialog, in chip order. addSet and the chip click handler keep it in step
     * with the chips in setsContainer.
     */
    private List<Set> sets;
    private Exercise exercise;
    private boolean editable, weightReps;
    /**
     * Unit for newly typed times; it defaults to minutes and only changes how the typed number is
     * converted, since times are stored in seconds.
     */
    private SetUnit unit = SetUnit.MIN;

    public ExerciseSetsDialog(Activity activity, Exercise exercise, boolean editable, ExerciseDialog.ExerciseCallback callback) {
        this.activity = activity;
        this.callback = callback;
        this.exercise = exercise;
        this.editable = editable;
        sets = new ArrayList<>();
        dialogView = activity.getLayoutInflater().inflate(R.layout.dialog_sets, null);
        valueInput = dialogView.findViewById(R.id.input);
        setsContainer = dialogView.findViewById(R.id.exercise_sets_container);
        final TextView title = dialogView.findViewById(R.id.sets_title);
        TextView chooseUnit = dialogView.findViewById(R.id.choose_unit);

        weightReps = exercise.getExerciseType().equals(ExerciseType.WEIGHT_REPS);
        valueInput.setHint(weightReps ? App.getStr(R.string.list_set_reps) : App.getStr(R.string.list_set_time));

        TextView exerciseName = dialogView.findViewById(R.id.exercise_name);
        exerciseName.setText(exercise.getName());
        title.setText(weightReps ? App.getStr(R.string.dialog_sets) : App.getStr(R.string.dialog_sets_seconds));
        chooseUnit.setVisibility(weightReps ? View.GONE : View.VISIBLE);
        chooseUnit.setText(unit.toString());

        chooseUnit.setOnClickListener(v -> {
            ViewHelpers.showPopupMenu(activity, chooseUnit, SetUnit.values(), unit, "", (item, pos) -> {
                unit = (SetUnit) item;
                chooseUnit.setText(unit.toString());
            });
        });

        dialogView.findViewById(R.id.button_add).setOnClickListener(v -> addSetFromInput());
        ViewHelpers.setSubmitAction(valueInput, this::addSetFromInput);

        setsContainer.removeAllViews();
        // Each stored set contributes only its reps or its seconds, and addSet creates a fresh Set
        // from that number.
        for (Set set: exercise.getSets())
            addSet(weightReps ? set.getReps() : set.getTimeSeconds());
        dialogView.findViewById(R.id.sets_hint).setVisibility(editable ? View.VISIBLE : View.GONE);

        MaterialDialog.Builder dialogBuilder = new MaterialDialog.Builder(activity)
                .customView(dialogView, false)
                .negativeText(R.string.dialog_btn_cancel);
        if (editable) {
            dialogBuilder
                    .positiveText(R.string.dialog_btn_set)
                    .onPositive((dialog, which) -> saveSets());
        }

        dialog = dialogBuilder.build();
        ViewHelpers.styleDialog(dialog);
    }

    private void addSetFromInput() {
        int newSetValue = 0;
        try {
            // Empty or non-numeric input returns without adding a set.
            newSetValue = Integer.parseInt(valueInput.getText().toString());
        } catch (Exception ignored) { return; }

        // Time sets are stored in seconds
        if (!weightReps && !unit.equals(SetUnit.SEC))
            newSetValue *= 60;

        // For example, typing 3 with MIN selected adds 180 seconds, and with SEC selected it adds
        // 3.
        addSet(newSetValue);
        // Focus and keyboard return to the input after each addition.
        ViewHelpers.focusAndShowKeyboard(activity, valueInput);
    }

    private void addSet(int newSetValue) {
        final Set setObj;
        // The two branches call different Set constructors. The DistanceUnit cast makes Java pick
        // the overload that takes a DistanceUnit for the null argument.
        if (weightReps)
            setObj = new Set(0f, newSetValue, null);
        else
            setObj = new Set(newSetValue, 0f, (DistanceUnit) null);

        sets.add(setObj);
        final View itemView = activity.getLayoutInflater().inflate(R.layout.list_item_set, null);
        final TextView itemInput = itemView.findViewById(R.id.set_value);
        int textColor = itemInput.getCurrentTextColor();
        // The chip background is tinted with the chip's own text color.
        itemInput.getBackground().setColorFilter(textColor, PorterDuff.Mode.SRC_IN);
        itemView.findViewById(R.id.remove_set_button).setVisibility(editable ? View.VISIBLE : View.GONE);

        String value, measureUnit;

        if (weightReps) {
            value = "" + newSetValue;
            measureUnit = App.getStr(R.string.one_rep);
        } else {
            // Whole minutes are shown in minutes and anything else in seconds: 180 shows as 3
            // minutes, 90 as 90 seconds. Only the label changes; the stored set keeps seconds.
            if (newSetValue % 60 == 0) {
                newSetValue = newSetValue / 60;
                value = "" + newSetValue;
                measureUnit = SetUnit.MIN.toString();
            } else {
                value = "" + newSetValue;
                measureUnit = SetUnit.SEC.toString();
            }
        }

        SpannableString ss = new SpannableString(value + "\n" + measureUnit);
        // The span starts at the newline after the number, so the unit line is drawn at 75% size.
        ss.setSpan(new RelativeSizeSpan(0.75f), value.length(), ss.length(), 0);
        itemInput.setText(ss);
        setsContainer.addView(itemView);
        itemInput.setOnClickListener(v -> {
            if (editable) {
                setsContainer.removeView(itemView);
                // setObj is captured for this chip, so the chip and its own list entry are removed
                // together.
                sets.remove(setObj);
            }
        });
    }

    private void saveSets() {
        DbManager.getRealm().executeTransaction(realm -> {
            // The whole list replaces the exercise's sets, so chips removed in the dialog do not
            // remain in storage.
            exercise.setSets(RealmUtils.toRealmList(sets));
            DbManager.saveData(realm);
        });

        callback.onExerciseSelected(exercise);
        AppUtils.hideKeyboard(dialogView);
    }

    public void showDialog() {
        dialog.show();
    }

    public enum SetUnit {
        /**
         * toString returns the translated unit name, which serves both as popup menu text and as
         * the chip's unit label.
         */
        SEC(0, R.string.seconds), MIN(1, R.string.minutes);

        public long id;
        public TranslatableString name;
        SetUnit(long id, int name) {
            this.id = id;
            this.name = new TranslatableString(name);
        }
        @Override
        public String toString() {
            return name.toString();
        }
    }

}
