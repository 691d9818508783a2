/*
 * Realm transaction that writes the calorie calculator's inputs to the diary, then saves. The
 * numbers are captured when it is built, and the three choices are read from the fragment's
 * spinners when it runs.
 */
package app.calmeria.calc;

import com.kg.app.calmeria.db.model.Diary;

import io.realm.Realm;

import app.core.DbManager;
import app.enums.ActivityLevel;
import app.enums.Gender;
import app.enums.TrainingGoal;

class CalorieSaveTransaction implements Realm.Transaction {
	final CalorieCalcFragment fragment;

	final Diary diary;
	final float  heightCm, weightKg, age;

	CalorieSaveTransaction(CalorieCalcFragment fragment, Diary diary,
	                       float heightCm, float weightKg, float age) {
		this.fragment = fragment;
		this.diary    = diary;
		this.heightCm = heightCm;
		this.weightKg = weightKg;
		this.age      = age;
	}

	@Override
	public void execute (Realm realm) {
		diary.setHeightCm (heightCm);
		diary.setWeightKg (weightKg);
		// Age is truncated, so 29.9 is stored as 29.
		diary.setAge   ((int) age);
		diary.setActivityLevel ((ActivityLevel)fragment.activityLevelSpinner.getSelectedValue ());
		diary.setGender        ((Gender)fragment.genderSpinner.getSelectedValue ());
		diary.setGoal          ((TrainingGoal)fragment.goalSpinner.getSelectedValue ());

		DbManager.saveData (realm);
	}
}
