/*
 * Realm transaction that copies one set's weight and reps into the diary's working weight and
 * reps, then saves the data.
 */
package app.calmeria.calc;

import com.kg.app.calmeria.db.model.Diary;
import com.kg.app.calmeria.db.model.Set;

import io.realm.Realm;

import app.core.DbManager;

class SetSaveTransaction implements Realm.Transaction {
	final RepsCalcFragment fragment;
	final Diary diary;
	final Set   set;

	SetSaveTransaction (RepsCalcFragment fragment, Diary diary, Set set) {
		this.fragment = fragment;
		this.diary    = diary;
		this.set   = set;
	}

	@Override
	public void execute (Realm realm) {
		diary.setWorkingWeight (set.getWeight ());
		diary.setReps (set.getReps ());

		DbManager.saveData (realm);
	}
}
