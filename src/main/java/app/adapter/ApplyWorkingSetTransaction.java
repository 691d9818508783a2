/*
 * Realm transaction run from the set dialog's apply button: it builds a set from the editor and
 * copies its weight and reps into the current diary, each only when the exercise type has it, then
 * saves.
 */
package app.adapter;

import com.kg.app.calmeria.db.model.Set;

import app.core.DbManager;
import app.data.DiaryRepository;

import io.realm.Realm;

import app.sets.editor.SetEditor;

class ApplyWorkingSetTransaction implements Realm.Transaction {
    final SetsAdapter adapter;
    final SetEditor setEditor;

    ApplyWorkingSetTransaction(SetsAdapter adapter, SetEditor setEditor) {
        this.adapter = adapter;
        this.setEditor = setEditor;
    }

    @Override
    public void execute(Realm realm) {
        Set set = setEditor.buildSet();
        if (adapter.exercise.getExerciseType().hasWeight) {
            // Math.abs stores the magnitude, so a built weight of -5 becomes a working weight of
            // 5.
            DiaryRepository.getCurrentDiary().setWorkingWeight(Math.abs(set.getWeight()));
        }
        if (adapter.exercise.getExerciseType().hasReps) {
            DiaryRepository.getCurrentDiary().setReps(set.getReps());
        }
        DbManager.saveData(realm);
    }
}
