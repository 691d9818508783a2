/*
 * Runs the action chosen in one exercise row's popup menu, reading the row, exercise, holder,
 * sameExercise flag and index from the OverflowClickListener that built it. Structural actions go
 * back to DayExerciseAdapter with the holder's current position, while info, comment and
 * copy-from-previous work on the exercise directly.
 */
package app.adapter;

import android.app.Activity;
import android.view.MenuItem;

import androidx.appcompat.widget.PopupMenu;

import app.core.DbManager;
import app.dialogs.ExerciseDialog;
import app.dialogs.ExerciseDayPagerDialog;
import app.exercise.model.ExerciseGroup;
import app.util.ViewHelpers;

import com.kg.app.calmeria.R;

/**
 * Handles the overflow menu of one exercise row. It always returns true, even for an item that is
 * not matched.
 */
class OverflowMenuItemListener implements PopupMenu.OnMenuItemClickListener {
	/**
	 * Read only by the copy-from-previous item, which opens the pager at this group's date.
	 */
	final ExerciseGroup previousGroup;
	final OverflowClickListener overflow;

	OverflowMenuItemListener(OverflowClickListener overflow, ExerciseGroup previousGroup) {
		this.overflow = overflow;
		this.previousGroup = previousGroup;
	}

	@Override
	public boolean onMenuItemClick(MenuItem item) {

		// Positions are taken from the holder at click time, so moves made while the menu was open
		// are followed.
		Activity activity = overflow.adapter.activity;
		switch (item.getItemId()) {
			case R.id.menu_exercise_info:
				ViewHelpers.showExerciseInfo(activity, overflow.exercise, false);
				break;
			case R.id.menu_merge:
				// Merging acts on the whole item that holds this row. OverflowClickListener
				// enables it only when a non-separator item follows.
				overflow.adapter.mergeWithNext(overflow.holder.getAdapterPosition());
				break;
			case R.id.menu_comment:
				ViewHelpers.showExerciseCommentDialog(activity, overflow.exercise, comment -> {
					// Recording the hint and setting the comment share one transaction; the row
					// text is refreshed after it commits.
					DbManager.getRealm().executeTransaction(realm -> {
						DbManager.getSettings().addHint(comment, DbManager.getSettings().getExerciseCommentHints());
						overflow.exercise.setComment(comment);
						DbManager.saveData(realm);
					});
					ViewHelpers.setTextOrHide(overflow.row.commentView, overflow.exercise.getComment());
				});
				break;
			case R.id.menu_add_from_prev:
				// previousGroup is null when the exercise has no earlier occurrence. The menu item
				// is disabled in that case, and this check guards it as well.
				if (previousGroup != null) {
					// SetSetsCallback gets this listener so it can reach overflow and its exercise
					// when sets are chosen.
					new ExerciseDayPagerDialog(activity, overflow.exercise, -1, previousGroup.getDate(),
							new SetSetsCallback(this)).show();
				}
				break;
			case R.id.menu_edit_exercise:
				// The days argument of the callback is not read here.
				ExerciseDialog.showForExercise(activity, overflow.exercise, (list, days) -> {
					// Only the first exercise the dialog returns is used. On the parent row it
					// replaces the top-level item, otherwise the member at overflow.index.
					if (overflow.sameExercise) {
						overflow.adapter.replaceExercise(overflow.holder.getAdapterPosition(), list.get(0));
					} else {
						overflow.adapter.replaceSupersetExercise(overflow.holder.getAdapterPosition(), overflow.index, list.get(0));
					}
				});
				break;
			case R.id.menu_remove_superset:
				// On the parent row this removes the whole item, including all of its superset
				// members.
				if (overflow.sameExercise) {
					overflow.adapter.removeExercise(overflow.holder.getAdapterPosition());
				} else {
					overflow.adapter.removeSupersetAt(overflow.holder.getAdapterPosition(), overflow.index);
				}

				break;
		}

		return true;
	}
}
