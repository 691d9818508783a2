/*
 * Replaces the overflow's exercise's sets with the given list inside a Realm write, then saves.
 */
package app.adapter;

import app.core.DbManager;

import io.realm.Realm;
import io.realm.RealmList;

class SetSetsTransaction implements Realm.Transaction {
	final SetSetsCallback callback;
	final RealmList sets;

	SetSetsTransaction(SetSetsCallback callback, RealmList sets) {

		this.callback = callback;
		this.sets = sets;
	}

	@Override
	public void execute(Realm realm) {

		// Clearing before addAll replaces the existing sets instead of appending to them.
		callback.menuItemClickListener.overflow.exercise.getSets().clear();
		callback.menuItemClickListener.overflow.exercise.getSets().addAll(sets);
		DbManager.saveData(realm);
	}
}
