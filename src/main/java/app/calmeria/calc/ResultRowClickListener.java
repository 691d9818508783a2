package app.calmeria.calc;

import android.view.View;

import app.dialogs.MessageDialogs;
import app.exercise.model.WeightRange;

/**
 * Holds one weight range and, on tap, shows its title and info in a message dialog.
 */
class ResultRowClickListener implements View.OnClickListener {
	final CalorieCalcFragment fragment;
	final WeightRange       range;

	ResultRowClickListener(CalorieCalcFragment fragment, WeightRange range) {
		this.fragment = fragment;
		this.range    = range;
	}

	@Override
	public void onClick (View v) {
		MessageDialogs.showMessage (fragment.getActivity(), range.title, range.info);
	}
}
