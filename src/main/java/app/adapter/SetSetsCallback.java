/*
 * Receives the sets returned by ExerciseDayPagerDialog and writes them onto the overflow's
 * exercise.
 */
package app.adapter;

import app.core.DbManager;
import app.dialogs.ExerciseDayPagerDialog;

import io.realm.RealmList;

class SetSetsCallback implements ExerciseDayPagerDialog.ResultListener {
	final OverflowMenuItemListener menuItemClickListener;

	SetSetsCallback(OverflowMenuItemListener menuItemClickListener) {
		this.menuItemClickListener = menuItemClickListener;
	}

	@Override
	public void onResult(RealmList sets) {

		DbManager.getRealm().executeTransaction(new SetSetsTransaction(this, sets));
		// executeTransaction runs synchronously, so the row is refreshed only after the new sets
		// are written.
		menuItemClickListener.overflow.adapter.notifyItemChanged(menuItemClickListener.overflow.holder.getAdapterPosition());
	}
}
