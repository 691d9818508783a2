/*
 * Replaces the row whose sync menu was opened with the exercises picked in the exercise dialog.
 * The row is found by the holder's position when the dialog returns.
 */
package app.adapter;

import app.dialogs.ExerciseDialog;

import java.util.List;

class SetsAppliedCallback implements ExerciseDialog.SelectionCallback {

    final ExerciseMenuItemClickListener menuItemListener;

    SetsAppliedCallback(ExerciseMenuItemClickListener menuItemListener) {
        this.menuItemListener = menuItemListener;
    }

    @Override
    public void onExercisesSelected(List pickedExercises, String note) {
        menuItemListener.menuListener.adapter.applyReplacement(menuItemListener.menuListener.holder.getAdapterPosition(),
                pickedExercises);
    }
}
