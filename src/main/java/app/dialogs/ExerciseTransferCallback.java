package app.dialogs;

import android.app.Activity;

import com.kg.app.calmeria.App;
import com.kg.app.calmeria.R;
import com.kg.app.calmeria.activities.MainActivity;
import com.kg.app.calmeria.db.model.Exercise;

import app.core.DbManager;
import app.data.ExerciseRepository;
import app.util.ViewHelpers;

import java.util.List;

import com.afollestad.materialdialogs.MaterialDialog;

/**
 * Receives the exercise picked as a transfer target for the exercise being edited. Once confirmed,
 * it moves the source's data onto that target and deletes the source in one Realm transaction. It
 * also sets MainActivity.needsRefresh, closes the editor and reports the removed source exercise
 * through the callback.
 */
class ExerciseTransferCallback implements ExerciseDialog.SelectionCallback {
    final ExerciseEditorDialog exerciseEditor;
    final Activity activity;
    final Exercise exercise;
    final ExerciseDialog.ExerciseCallback callback;

    ExerciseTransferCallback(ExerciseEditorDialog exerciseEditor, Activity activity, Exercise exercise, ExerciseDialog.ExerciseCallback callback) {
        this.exerciseEditor = exerciseEditor;
        this.activity = activity;
        this.exercise = exercise;
        this.callback = callback;
    }

    @Override
    public void onExercisesSelected(List<Exercise> selectedExercises, String extra) {
        // Only the first selected exercise is used; an empty list throws an
        // IndexOutOfBoundsException here.
        final Exercise targetExercise = selectedExercises.get(0);
        ViewHelpers.styleDialog(new MaterialDialog.Builder(activity)
                .title(App.getStr(R.string.exercise_overrides))
                .content(App.getStr(R.string.exercise_overrides_message, exercise.getName(), targetExercise.getName()))
                .positiveText(R.string.exercise_overrides_apply)
                .negativeText(R.string.positive_confirm)
                .onPositive((dialog, action) -> {
                    DbManager.getRealm().executeTransaction(realm -> {
                        // The replacement count is only logged. The transfer runs before the
                        // removal, so the source's data is copied while it still exists.
                        int replacements = exercise.transferDataTo(targetExercise);
                        ExerciseRepository.removeExercise(exercise);
                        App.showMessage(App.getStr(R.string.applied), App.MessageType.SUCCESS);
                        App.log("EXERCISE TRANSFER REPLACEMENTS: " + replacements);
                        DbManager.saveData(realm);

                        // The refresh flag is set inside the transaction, next to the data change.
                        MainActivity.needsRefresh = true;
                    });
                    // The editor closes after the transaction has returned, and the callback
                    // receives the source exercise, not the target.
                    exerciseEditor.dismiss();
                    callback.onExerciseSelected(exercise);
                }).show());
    }
    
}
