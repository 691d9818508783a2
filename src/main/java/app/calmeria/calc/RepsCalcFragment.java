/*
 * Estimates sets from one weight-and-reps entry; the fields are prefilled from the current diary,
 * and every text change reruns recalculate. Each run builds a Set from the inputs in the active
 * weight unit and lists its getEstNReps estimates as SetRowView rows measured against the first
 * one. It then saves weight and reps through SetSaveTransaction and shows either a hint or a
 * high-reps warning.
 */
package app.calmeria.calc;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.kg.app.calmeria.App;
import com.kg.app.calmeria.R;
import com.kg.app.calmeria.activities.CalcsActivity;
import com.kg.app.calmeria.db.model.Diary;
import com.kg.app.calmeria.db.model.Set;

import app.core.DbManager;
import app.data.DiaryRepository;
import app.sets.editor.StepperControls;
import app.util.AppUtils;
import app.util.ViewHelpers;

import java.util.List;

public class RepsCalcFragment extends Fragment {
	View          rootView;
	ViewGroup     resultsContainer, repsHintContainer, setsContainer;
	TextView      highRepsWarningText;
	EditText      weightInput, repsInput;
	Handler handler   = new Handler ();

	/**
	 * Fifteen descending factors starting at 1.0; here only the length is read, as the highest rep
	 * count that shows the hint rather than the warning.
	 */
	public static final float REP_PERCENTAGES[] = new float[] {
			1.000f, 0.970f, 0.945f, 0.915f, 0.890f, 0.860f, 0.835f, 0.805f, 0.780f, 0.750f,
			0.720f, 0.695f, 0.665f, 0.640f, 0.610f
	};

	private void initViews() {
		resultsContainer    = rootView.findViewById (R.id.results_container);
		repsHintContainer   = rootView.findViewById (R.id.reps_hint_container);
		setsContainer       = rootView.findViewById (R.id.sets_container);
		weightInput         = rootView.findViewById (R.id.weight_input);
		repsInput           = rootView.findViewById (R.id.reps_input);
		highRepsWarningText = rootView.findViewById (R.id.high_reps_warning);

		resultsContainer.setVisibility (View.GONE);
		highRepsWarningText.setVisibility (View.GONE);

		weightInput.setText (AppUtils.formatDecimal (DiaryRepository.getCurrentDiary ().getWorkingWeight ()));
		repsInput.setText (AppUtils.formatDecimal (DiaryRepository.getCurrentDiary ().getReps ()));

        // Attached after the prefill, so setting the saved text queues no calculation; the call at
        // the end covers it.
        ViewHelpers.addTextChangeAction(weightInput, () -> recalculate ());
        ViewHelpers.addTextChangeAction(repsInput,   () -> recalculate ());

		new StepperControls (getActivity (),
							 rootView.findViewById (R.id.weight_placeholder),
							 weightInput, false, null);

		new StepperControls (getActivity (),
							 rootView.findViewById (R.id.reps_placeholder),
							 repsInput, false, null);
		recalculate  ();
	}

	private void recalculate() {
		CalcsActivity.postCalc (handler, resultsContainer, () -> {
			if (!isAdded ()) return; // the calculator was left before the pause ended
			App.log ("CALC 1");
			// Cleared on every run so rows do not pile up across edits.
			setsContainer.removeAllViews ();

			float weight = AppUtils.parseFloatOrZero (weightInput.getText ().toString ());
			int   reps   = AppUtils.parseIntOrZero (repsInput.getText ().toString ());

			// Weight stays in the unit system's weight unit; nothing is converted here.
			Set   maxSet = new Set (weight, reps, DbManager.getSettings ().getUnits ().getWeightUnit ());
			List<Set> sets = maxSet.getEstNReps ();

			for (int i = 0; i < sets.size (); i++) {
				// The first estimate is the reference for every row's percentage.
				setsContainer.addView (new SetRowView (getActivity (), sets.get (i), sets.get (0)));
			}

			Diary diary = DiaryRepository.getCurrentDiary ();

			DbManager.getRealm ().executeTransaction (new SetSaveTransaction (this, diary, maxSet));

			// Zero weight or reps hides both; reps up to 15 show the hint and more than 15 show
			// the warning, so 12 shows the hint and 16 the warning.
			if (weight == 0 || reps == 0) {
				repsHintContainer.setVisibility (View.GONE);
				highRepsWarningText.setVisibility (View.GONE);
			} else {
				if (reps > REP_PERCENTAGES.length) {
					repsHintContainer.setVisibility (View.GONE);
					highRepsWarningText.setVisibility (View.VISIBLE);
				} else {
					repsHintContainer.setVisibility (View.VISIBLE);
					highRepsWarningText.setVisibility (View.GONE);
				}
			}

			resultsContainer.setVisibility (View.VISIBLE);
		});
	}

	/**
	 * An inner class, so each row keeps a reference to its fragment.
	 */
	class SetRowView extends RelativeLayout {
		private TextView weightText, repsText, percentText;

		public SetRowView(Context context, Set set, Set maxSet) {
			super (context);
			LayoutInflater.from (context).inflate (R.layout.reps_calc_set_layout, this, true);

			weightText  = findViewById (R.id.weight);
			repsText    = findViewById (R.id.reps);
			percentText = findViewById (R.id.percent);

			repsText.setText (set.getReps () + " " + App.getStr (R.string.reps).toLowerCase ());
			weightText.setText (AppUtils.formatDecimal (set.getWeight ()));

			// The percentage of the reference weight is rounded: 72.5 of 100 gives (73%).
			percentText.setText ("(" + Math.round (set.getWeight () * 100 / maxSet.getWeight ()) + "%)");
		}
	}

	@Override
	public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// rootView must be set before initViews looks up views in it.
		rootView = inflater.inflate (R.layout.calc_reps_layout, null);
		initViews ();

		return rootView;
	}
}
