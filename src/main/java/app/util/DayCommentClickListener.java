/*
 * Opens the day comment dialog for one day when its header row is tapped, titled with the day's
 * formatted date. It keeps the activity, the day and the header holder so the dialog can write to
 * the day and then refresh that row.
 */
package app.util;

import android.app.Activity;
import android.view.View;

import app.adapter.DayExerciseAdapter;
import com.kg.app.calmeria.App;
import com.kg.app.calmeria.R;
import com.kg.app.calmeria.db.model.Day;

class DayCommentClickListener implements View.OnClickListener {

    final Activity activity;
    final Day day;
    final DayExerciseAdapter.HeaderHolder holder;

    DayCommentClickListener(Activity activity, Day day, DayExerciseAdapter.HeaderHolder holder) {
        this.activity = activity;
        this.day = day;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        new DayCommentDialog(this, activity, R.layout.dialog_day_comment, false,
                AppUtils.formatDateOptionalToday(day.getLocalDate(), true, false),
                App.getStr(R.string.button_save), null).show();
    }
}
