/*
 * Handles a click on an exercise row's overflow button in DayExerciseAdapter by building a popup
 * menu and enabling its items for the current state. "Add from previous" is enabled only when the
 * exercise has a record before the adapter's day. "Merge" is enabled only when a next item exists
 * and is not a separator. Menu clicks go to OverflowMenuItemListener, which receives this listener
 * and its captured fields; SetSetsCallback and SetSetsTransaction later reach the adapter, holder
 * and exercise through it.
 */
package app.adapter;

import android.view.View;
import android.widget.ImageButton;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuPopupHelper;
import androidx.appcompat.widget.PopupMenu;

import app.exercise.model.ExerciseGroup;

import com.kg.app.calmeria.R;
import com.kg.app.calmeria.db.model.Exercise;

class OverflowClickListener implements View.OnClickListener {
	final DayExerciseAdapter adapter;
	final DayExerciseAdapter.ExerciseViewHolder row;
	final Exercise exercise;
	final DayExerciseAdapter.ExerciseItemHolder holder;
	final boolean sameExercise;
	final int index;

	OverflowClickListener(DayExerciseAdapter adapter, DayExerciseAdapter.ExerciseViewHolder row, Exercise exercise,
						  DayExerciseAdapter.ExerciseItemHolder holder, boolean sameExercise, int index) {

		this.adapter = adapter;
		this.row = row;
		this.exercise = exercise;
		this.holder = holder;
		this.sameExercise = sameExercise;
		this.index = index;
	}

	@Override
	public void onClick(View v) {

		ImageButton menuButton = row.menuButton;
		PopupMenu menu = new PopupMenu(adapter.activity, menuButton);
		menu.inflate(R.menu.menu_superset_row);
		// The lookup is made relative to the adapter's day; the same result is passed to the menu
		// listener, so it is not fetched again.
		ExerciseGroup previousGroup = exercise.getPrevExercise(adapter.day.getLocalDate());
		menu.getMenu().findItem(R.id.menu_add_from_prev)
				.setEnabled(previousGroup != null);

		// The arithmetic: with 3 exercises and adapter position 2, 1 < 2 holds, so a next item
		// exists, and get(2) reads list index 2, the one after list index 1.
		boolean nextExists = holder.getAdapterPosition() - 1 < (adapter.getExercises().size() - 1);
		// The && short-circuit means get runs only when nextExists is true, so it never reads past
		// the end of the list.
		boolean nextSeparator = nextExists && adapter.getExercises().get(holder.getAdapterPosition()).isSeparator();
		menu.getMenu().findItem(R.id.menu_merge).setEnabled(nextExists && !nextSeparator);

		menu.setOnMenuItemClickListener(new OverflowMenuItemListener(this, previousGroup));
		// The popup is shown through MenuPopupHelper over the same menu instead of PopupMenu.show,
		// so that setForceShowIcon can display item icons.
		MenuPopupHelper popup = new MenuPopupHelper(adapter.activity, (MenuBuilder) menu.getMenu(), menuButton);
		popup.setForceShowIcon(true);
		popup.show();
	}
}
