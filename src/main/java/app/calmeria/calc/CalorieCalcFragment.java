/*
 * Builds a calorie and macronutrient calculator screen. It prefills height, weight, age and three
 * choices from the current diary, shows metric or imperial inputs according to the unit setting,
 * and reruns recalculate on every edit or selection. Each run reads the fields of the active unit
 * system into centimetres and kilograms, saves them to the diary through CalorieSaveTransaction,
 * and feeds the body mass index view. When that index is plausible, it computes daily calories
 * from a gender-specific formula scaled by activity and goal multipliers. It then rebuilds two
 * lists of WeightRange rows, one for macros and one for target weight bands; tapping a band opens
 * ResultRowClickListener.
 */
package app.calmeria.calc;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.kg.app.calmeria.App;
import com.kg.app.calmeria.R;
import com.kg.app.calmeria.activities.CalcsActivity;
import com.kg.app.calmeria.db.model.Diary;
import com.kg.app.calmeria.views.BodyMassIndexView;

import app.core.DbManager;
import app.data.DiaryRepository;
import app.enums.ActivityLevel;
import app.enums.Gender;
import app.enums.TrainingGoal;
import app.enums.UnitSystem;
import app.enums.WeightUnit;
import app.exercise.model.WeightRange;
import app.util.AppUtils;
import app.util.SingleSelectField;
import app.util.Units;
import app.util.ViewHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CalorieCalcFragment extends Fragment {
	View          rootView;
	ViewGroup     resultsContainer;
	EditText      heightCmInput, heightFeetInput, heightInchesInput, weightKgInput, weightLbInput, ageInput;
	SingleSelectField activityLevelSpinner, genderSpinner, goalSpinner;
	BodyMassIndexView     bodyMassIndexView;
	ViewGroup                  macroRowsContainer, weightTargetsContainer;
	/**
	 * Created with the no-argument constructor, so it posts to the looper of the thread that
	 * builds the fragment; recalculate hands it to CalcsActivity.postCalc on every change.
	 */
	Handler                    handler = new Handler ();


	/**
	 * Needs rootView to be inflated first. It finds the views, prefills them from the diary, then
	 * wires listeners and runs one calculation, so saved values show results at once.
	 */
	private void initViews() {
		resultsContainer   = rootView.findViewById (R.id.results_container);

		heightCmInput     = rootView.findViewById (R.id.height_cm_input);
		heightFeetInput   = rootView.findViewById (R.id.height_feet_input);
		heightInchesInput = rootView.findViewById (R.id.height_inches_input);
		weightKgInput     = rootView.findViewById (R.id.weight_input);
		weightLbInput     = rootView.findViewById (R.id.weight_lb_input);
		ageInput          = rootView.findViewById (R.id.age_input);
		activityLevelSpinner = new SingleSelectField (getActivity (),
		                                              rootView.findViewById (R.id.activity_level_spinner),
		                                              Arrays.asList (ActivityLevel.values ()), null, null);
		genderSpinner    = new SingleSelectField (getActivity (),
		                                          rootView.findViewById (R.id.gender_spinner),
		                                          Arrays.asList (Gender.values (false)), null, null);
		goalSpinner      = new SingleSelectField (getActivity (),
		                                          rootView.findViewById (R.id.goal_spinner),
		                                          Arrays.asList (TrainingGoal.values ()), null, null);

		bodyMassIndexView      = rootView.findViewById (R.id.bmi_view);
		macroRowsContainer     = rootView.findViewById (R.id.macros_container);
		weightTargetsContainer = rootView.findViewById (R.id.weight_range_container);

		// Results stay hidden until a calculation finds a plausible index.
		resultsContainer.setVisibility (View.GONE);

		// A null diary leaves every field at its layout default.
		Diary diary = DiaryRepository.getCurrentDiary ();
		if (diary != null) {
			// Fractions are kept to two decimals, so 72.6 kg shows as 72.6. The next recalculation
			// then saves the field value back.
			weightKgInput.setText (AppUtils.formatDecimal (diary.getWeightKg ()));
			// Both metric and imperial fields are filled whichever is visible, so the pound field
			// holds the converted diary weight.
			weightLbInput.setText (AppUtils.formatDecimal (Units.convertWeight (diary.getWeightKg (), WeightUnit.KG, WeightUnit.LB)));
			heightCmInput.setText (AppUtils.formatDecimal (diary.getHeightCm ()));
			// Feet are floored and the inches keep the rest of the height.
			heightFeetInput.setText (((int) (Math.floor (Units.cmToFeetAndInches (diary.getHeightCm ())[ 0 ]))) + "");
			heightInchesInput.setText (AppUtils.formatDecimal (Units.cmToFeetAndInches (diary.getHeightCm ())[ 1 ]));
			ageInput.setText (diary.getAge () + "");

			// A null choice keeps the spinner's default selection.
			if (diary.getActivityLevel () != null) activityLevelSpinner.selectValue (diary.getActivityLevel ());
			if (diary.getGender () != null) genderSpinner.selectValue (diary.getGender ());
			if (diary.getGoal () != null) goalSpinner.selectValue (diary.getGoal ());
		}

		// Only the frames of the active unit system are shown; recalculate reads only those
		// fields, so the hidden ones are ignored.
		if (DbManager.getSettings ().getUnits () == UnitSystem.KG_KM) {
			rootView.findViewById (R.id.weight_kg_frame).setVisibility (View.VISIBLE);
			rootView.findViewById (R.id.height_cm_frame).setVisibility (View.VISIBLE);
			rootView.findViewById (R.id.weight_lb_frame).setVisibility (View.GONE);
			rootView.findViewById (R.id.height_inches_frame).setVisibility (View.GONE);
		} else {
			rootView.findViewById (R.id.weight_kg_frame).setVisibility (View.GONE);
			rootView.findViewById (R.id.height_cm_frame).setVisibility (View.GONE);
			rootView.findViewById (R.id.weight_lb_frame).setVisibility (View.VISIBLE);
			rootView.findViewById (R.id.height_inches_frame).setVisibility (View.VISIBLE);
		}

		// Listeners are attached after the prefill above, so setting the saved text queues no
		// calculations; the single call below covers it.
		ViewHelpers.addTextChangeAction (heightCmInput, () -> recalculate ());
		ViewHelpers.addTextChangeAction (heightFeetInput, () -> recalculate ());
		ViewHelpers.addTextChangeAction (heightInchesInput, () -> recalculate ());
		ViewHelpers.addTextChangeAction (weightKgInput, () -> recalculate ());
		ViewHelpers.addTextChangeAction (weightLbInput, () -> recalculate ());
		ViewHelpers.addTextChangeAction (ageInput, () -> recalculate ());

		activityLevelSpinner.setListener (() -> recalculate ());
		genderSpinner.setListener (() -> recalculate ());
		goalSpinner.setListener (() -> recalculate ());

		recalculate ();
	}

	/**
	 * Every edit schedules the work through CalcsActivity.postCalc with this fragment's handler
	 * and results container; the lambda does all of the reading, saving and row building.
	 */
	private void recalculate() {
		CalcsActivity.postCalc (handler, resultsContainer, () -> {
			if (!isAdded ()) return; // the calculator was left before the pause ended
			App.log ("CALC 3");

			float   heightCm, weightKg, age;
			Gender  gender;

			// Imperial height is combined before conversion; for example, 5 ft 10 in is 70 in,
			// about 177.8 cm.
			heightCm = DbManager.getSettings ().getUnits () == UnitSystem.KG_KM ?
			           AppUtils.parseFloatOrZero (heightCmInput.getText ().toString ()) :
			           Units.feetAndInchesToCm (AppUtils.parseFloatOrZero (heightFeetInput.getText ().toString ()),
			                                 AppUtils.parseFloatOrZero (heightInchesInput.getText ().toString ()));

			// The formulas always use kilograms, so pounds are converted when the imperial system
			// is set.
			weightKg = DbManager.getSettings ().getUnits () == UnitSystem.KG_KM ?
			           AppUtils.parseFloatOrZero (weightKgInput.getText ().toString ()) :
			           Units.convertWeight (AppUtils.parseFloatOrZero (weightLbInput.getText ().toString ()),
			                                WeightUnit.LB, WeightUnit.KG);

			age                   = AppUtils.parseFloatOrZero (ageInput.getText ().toString ());
			gender                = (Gender) genderSpinner.getSelectedValue ();
			TrainingGoal goal     = (TrainingGoal) goalSpinner.getSelectedValue ();
			ActivityLevel activity = (ActivityLevel) activityLevelSpinner.getSelectedValue ();


			Diary diary = DiaryRepository.getCurrentDiary ();

			// The diary is saved on every run, before the plausibility check, so entries that hide
			// the results are still stored.
			DbManager.getRealm ().executeTransaction (new CalorieSaveTransaction
					(this, diary, heightCm, weightKg, age));

			// The values must be set before getBmi below reads the index.
			bodyMassIndexView.setValues (heightCm, weightKg);

			// implausible BMI values hide the results
			float bmi = bodyMassIndexView.getBmi ();
			if (bmi > 100 || bmi < 10) {
				resultsContainer.setVisibility (View.GONE);
				return;
			}

			double bmrBase;

			// Any gender other than MALE, including no selection, takes the second formula. For a
			// male of 80 kg, 180 cm, aged 30: 66.5 + 1104 + 900 - 204 = 1866.5.
			if (gender == Gender.MALE) {
				bmrBase = 66.5 + (13.8 * weightKg) + (5.0 * heightCm) - (6.8 * age);
			} else {
				// female
				bmrBase = 655.1 + (9.6 * weightKg) + (1.9 * heightCm) - (4.7 * age);
			}

			// The cast binds to bmrBase only, so the base is truncated before scaling: 1866.5
			// becomes 1866, then both multipliers apply, which can leave a fractional float.
			float calories = (int) bmrBase * activity.calorieMultiplier * goal.calorieMultiplier;
			List<WeightRange> proteinFatCarbRanges = new ArrayList<> ();

			// The calories row uses the value as both bounds with factor 1, and the row loop
			// labels factor 1 as kcal per day.
			proteinFatCarbRanges.add (new WeightRange (calories, calories, 1, App.getStr (R.string.calories),
			                                           null, App.getResColor (R.color.black)));

			// Each goal gives a low and a high share of calories for each macro, paired with
			// calories divided by 4 kcal per gram for protein and carbs or 9 for fat; 2000 kcal
			// gives factors 500 and about 222.2. A goal not listed adds no macro rows, leaving
			// only the calories row.
			switch (goal) {
				case MAINTAIN_WEIGHT:
					proteinFatCarbRanges.add (new WeightRange (0.25f, 0.35f, calories / 4, App.getStr (R.string.protein),
					                                           null, App.getResColor (R.color.black)));
					proteinFatCarbRanges.add (new WeightRange (0.25f, 0.35f, calories / 9, App.getStr (R.string.fat),
					                                           null, App.getResColor (R.color.black)));
					proteinFatCarbRanges.add (new WeightRange (0.3f, 0.5f, calories / 4, App.getStr (R.string.carbs),
					                                           null, App.getResColor (R.color.black)));
					break;

				case LOSE_FAT:
					proteinFatCarbRanges.add (new WeightRange (0.4f, 0.5f, calories / 4, App.getStr (R.string.protein),
					                                           null, App.getResColor (R.color.black)));
					proteinFatCarbRanges.add (new WeightRange (0.3f, 0.4f, calories / 9, App.getStr (R.string.fat),
					                                           null, App.getResColor (R.color.black)));
					proteinFatCarbRanges.add (new WeightRange (0.1f, 0.3f, calories / 4, App.getStr (R.string.carbs),
					                                           null, App.getResColor (R.color.black)));
					break;

				case BUILD_MUSCLE:
					proteinFatCarbRanges.add (new WeightRange (0.25f, 0.35f, calories / 4, App.getStr (R.string.protein),
					                                           null, App.getResColor (R.color.black)));
					proteinFatCarbRanges.add (new WeightRange (0.15f, 0.25f, calories / 9, App.getStr (R.string.fat),
					                                           null, App.getResColor (R.color.black)));
					proteinFatCarbRanges.add (new WeightRange (0.4f, 0.6f, calories / 4, App.getStr (R.string.carbs),
					                                           null, App.getResColor (R.color.black)));

					break;
			}

			// Cleared first because every run rebuilds the rows; without this they would pile up
			// with each edit.
			macroRowsContainer.removeAllViews ();

			for (WeightRange range : proteinFatCarbRanges) {
				// The unit label is chosen by factor: 1 means kcal per day, and any other factor
				// means grams per day.
				View rowView = ViewHelpers.createHeaderView (getActivity (), range.title, range.format (true),
				                                             range.factor == 1 ? App.getStr (R.string.kcal_day)
				                                             : App.getStr (R.string.grams_day), false, null);
				macroRowsContainer.addView (rowView);
			}

			// The base weight in kilograms falls with age; a male aged 30 gives 214 - 24 = 190,
			// which each range below truncates to int.
			double weightSum = gender == Gender.MALE ? 214 - 0.8 * age : 209 - 0.7 * age;
			List<WeightRange> weightRanges = new ArrayList<> ();

			// Five adjoining bands cover 0.5 to 1 of the base with no gaps, and each has its own
			// info text and colour.
			weightRanges.add (new WeightRange (0.5f, 0.6f, (int) weightSum, App.getStr (R.string.cutting_advanced),
			                                   App.getStr (R.string.cutting_advanced_info),
			                                   App.getResColor (R.color.graph_grid)));

			weightRanges.add (new WeightRange (0.6f, 0.7f, (int) weightSum, App.getStr (R.string.cutting_intermediate),
			                                   App.getStr (R.string.cutting_intermediate_info),
			                                   App.getResColor (R.color.editor_button_color)));

			weightRanges.add (new WeightRange (0.7f, 0.8f, (int) weightSum, App.getStr (R.string.cutting_beginner),
			                                   App.getStr (R.string.cutting_beginner_info),
			                                   App.getResColor (R.color.green)));

			weightRanges.add (new WeightRange (0.8f, 0.9f, (int) weightSum, App.getStr (R.string.cutting_not_suggested),
			                                   App.getStr (R.string.cutting_not_suggested_info),
			                                   App.getResColor (R.color.button_orange)));

			weightRanges.add (new WeightRange (0.9f, 1, (int) weightSum, App.getStr (R.string.muscle_gain),
			                                   App.getStr (R.string.muscle_gain_info),
			                                   App.getResColor (R.color.editor_button_text_color)));

			weightTargetsContainer.removeAllViews ();
			for (WeightRange range : weightRanges) {
				View rowView = ViewHelpers.createHeaderView (getActivity (), range.title, range.format (true),
				                                             App.getStr (R.string.kg), true, range.color);
				// Tapping a band shows its title and info through ResultRowClickListener.
				rowView.setOnClickListener (new ResultRowClickListener (this, range));
				weightTargetsContainer.addView (rowView);
			}

			// Shown only after both lists are rebuilt; the early return above leaves it hidden.
			resultsContainer.setVisibility (View.VISIBLE);
		});
	}

	@Override
	public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated without a parent, so attaching is left to the fragment manager; rootView must
		// be set before initViews runs.
		rootView = inflater.inflate (R.layout.calc_calorie_layout, null);

		initViews ();

		return rootView;
	}
}
