/*
 * Inserts the exercise returned by the exercise editor as one new row after afterExercise, whose
 * position is looked up when the callback runs. If afterExercise is no longer in the list, indexOf
 * gives -1 and the row goes to position 0.
 */
package app.adapter;

import app.dialogs.ExerciseDialog;

import com.kg.app.calmeria.db.model.Exercise;

import java.util.Collections;

class ExerciseInsertAfterCallback implements ExerciseDialog.ExerciseCallback {
    final ExerciseMenuClickListener menuListener;
    final Exercise afterExercise;

    ExerciseInsertAfterCallback(ExerciseMenuClickListener menuListener, Exercise afterExercise) {
        this.menuListener = menuListener;
        this.afterExercise = afterExercise;
    }

    @Override
    public void onExerciseSelected(Exercise exercise) {
        menuListener.adapter.insertExercises(Collections.singletonList(exercise),
                menuListener.adapter.exercises.indexOf(afterExercise) + 1);
    }
}
