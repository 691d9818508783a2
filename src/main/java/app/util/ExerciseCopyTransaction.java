/*
 * Realm write that adds a new exercise built from the given one and its dictionary instance id,
 * saves, shows a success message and then runs the callback, all inside the same transaction.
 */
package app.util;

import app.core.DbManager;
import app.data.ExerciseRepository;
import com.kg.app.calmeria.App;
import com.kg.app.calmeria.R;
import com.kg.app.calmeria.db.model.Exercise;
import io.realm.Realm;

class ExerciseCopyTransaction implements Realm.Transaction {

    final Exercise exercise;
    final AppUtils.VoidAction callback;

    ExerciseCopyTransaction(Exercise exercise, AppUtils.VoidAction callback) {
        this.exercise = exercise;
        this.callback = callback;
    }

    @Override
    public void execute(Realm realm) {
        ExerciseRepository.addExercise(new Exercise(exercise, exercise.getDictionaryInstanceId()), true);
        DbManager.saveData(realm);
        App.showMessage(App.getStr(R.string.message_exercise_added), App.MessageType.SUCCESS);
        callback.run();
    }
}
