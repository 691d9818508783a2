/*
 * Handles the sync menu opened from a main row in sync reorder mode, offering remove, set comment,
 * apply sets and merge with the next row. Each action goes to the adapter. The comment and sets
 * dialogs get callbacks that hold this listener, so they can reach the same row when they return.
 */
package app.adapter;

import android.view.MenuItem;

import androidx.appcompat.widget.PopupMenu;

import app.dialogs.ExerciseDialog;
import app.util.ViewHelpers;

import com.kg.app.calmeria.R;

class ExerciseMenuItemClickListener implements PopupMenu.OnMenuItemClickListener {
    final ExerciseMenuClickListener menuListener;

    ExerciseMenuItemClickListener(ExerciseMenuClickListener menuListener) {
        this.menuListener = menuListener;
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case R.id.exercise_remove_mi: {
                menuListener.adapter.deleteExercise(menuListener.exercise);
                break;
            }

            case R.id.exercise_set_comment_mi: {
                ViewHelpers.showExerciseCommentDialog(menuListener.adapter.activity, menuListener.exercise,
                        new CommentSavedCallback(this));
                break;
            }

            case R.id.exercise_apply_sets_mi: {
                ExerciseDialog.showForExercise(menuListener.adapter.activity, menuListener.exercise,
                        new SetsAppliedCallback(this));

                break;
            }

            case R.id.exercise_merge_mi: {
                // Uses the holder's current position, so drags made after binding are followed.
                menuListener.adapter.mergeWithNext(menuListener.holder.getAdapterPosition());
                break;
            }
        }

        return false;
    }
}
