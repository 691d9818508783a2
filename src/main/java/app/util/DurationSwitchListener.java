/*
 * Reacts to the day dialog's duration switch. It first refreshes the duration field for the new
 * state, then shows a long hint when auto duration is turned on or a short message when it is
 * turned off.
 */
package app.util;

import android.widget.CompoundButton;

import com.kg.app.calmeria.App;
import com.kg.app.calmeria.R;

class DurationSwitchListener implements CompoundButton.OnCheckedChangeListener {

    final DayCommentDialog dialog;

    DurationSwitchListener(DayCommentDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean autoDuration) {
        dialog.updateDurationField();
        if (autoDuration) {
            App.showLongMessage(App.getStr(R.string.exercise_duration_auto_hint), App.MessageType.DEFAULT);
        } else {
            App.showMessage(App.getStr(R.string.message_exercise_duration), App.MessageType.DEFAULT);
        }
    }
}
