/*
 * Bridges an exercise dialog back to a row menu: it keeps the menu listener and, when the dialog
 * reports an exercise, hands it to that listener's adapter.
 */
package app.adapter;

import app.dialogs.ExerciseDialog;

import com.kg.app.calmeria.db.model.Exercise;

class ExerciseEditedCallback implements ExerciseDialog.ExerciseCallback {
    final ExerciseMenuClickListener menuListener;

    ExerciseEditedCallback(ExerciseMenuClickListener menuListener) {
        this.menuListener = menuListener;
    }

    @Override
    public void onExerciseSelected(Exercise exercise) {
        // The row is removed if the exercise is no longer in the DB list, otherwise redrawn.
        menuListener.adapter.removeIfUnused(exercise);
    }
}
