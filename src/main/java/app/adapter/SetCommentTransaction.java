/*
 * Saves a new exercise comment: adds it to the settings' exercise comment hints, sets it on the
 * exercise and saves. It runs inside a Realm write, such as one started by executeTransaction.
 */
package app.adapter;

import app.core.DbManager;

import com.kg.app.calmeria.db.model.Exercise;

import io.realm.Realm;

class SetCommentTransaction implements Realm.Transaction {
	final DayExerciseAdapter adapter;
	final String comment;
	final Exercise exercise;

	SetCommentTransaction(DayExerciseAdapter adapter, String comment, Exercise exercise) {
		this.adapter = adapter;
		this.comment = comment;
		this.exercise = exercise;
	}

	@Override
	public void execute(Realm realm) {
		DbManager.getSettings().addHint(comment, DbManager.getSettings().getExerciseCommentHints());
		exercise.setComment(comment);
		DbManager.saveData(realm);
	}
}
