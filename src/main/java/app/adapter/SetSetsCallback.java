package app.adapter;

import app.core.DbManager;
import app.dialogs.ExerciseDayPagerDialog;

import io.realm.W_2;

/**
 * Receives the sets chosen in the day pager and writes them over the overflow row's exercise in a
 * Realm transaction.
 */
class SetSetsCallback implements ExerciseDayPagerDialog.ResultListener {
	final MenuItemClickListener menuItemClickListener;

	SetSetsCallback(MenuItemClickListener menuItemClickListener) {
		this.menuItemClickListener = menuItemClickListener;
	}

	@Override
	public void onResult(W_2 sets) {

		DbManager.getRealm().s0(new SetSetsTransaction(this, sets));
		menuItemClickListener.overflow.adapter.o(menuItemClickListener.overflow.holder.l());
	}
}
