/*
 * A Realm transaction that stores the given weight as the diary's working weight and saves, run by
 * the barbell calculator after each result; it also keeps the fragment it was given.
 */
package app.calmeria.calc;

import com.kg.app.calmeria.db.model.Diary;

import app.core.DbManager;

import io.realm.Realm;

class WorkingWeightTransaction implements Realm.Transaction {
    final BarbellCalcFragment fragment;
    final Diary diary;
    final float weight;

    WorkingWeightTransaction(BarbellCalcFragment fragment, Diary diary, float weight) {
        this.fragment = fragment;
        this.diary = diary;
        this.weight = weight;
    }

    @Override
    public void execute(Realm realm) {
        diary.setWorkingWeight(weight);
        DbManager.saveData(realm);
    }
}
