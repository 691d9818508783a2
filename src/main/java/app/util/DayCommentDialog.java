/*
 * Dialog for editing a day's comment and duration. bindViews fills the comment from the day,
 * attaches the stored day comment hints as a popup shown on tap, and sets the duration switch from
 * the day's auto-duration flag. DurationSwitchListener calls updateDurationField whenever the
 * switch changes. onSave writes through SaveDayCommentTransaction, which reads the widget fields
 * directly, and then rebinds the header row so the new comment and stats show at once.
 */
package app.util;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import app.core.DbManager;
import app.exercise.model.TimeSpan;
import app.sets.editor.FormDialog;
import com.afollestad.materialdialogs.MaterialDialog;
import com.kg.app.calmeria.App;
import com.kg.app.calmeria.R;

class DayCommentDialog extends FormDialog {

    final DayCommentClickListener clickListener;
    EditText commentInput;
    EditText durationInput;
    Switch durationSwitch;

    DayCommentDialog(DayCommentClickListener clickListener, Context context, int layoutItemId, boolean isNeutralVisible, String title, String positiveLabel, String neutralLabel) {
        super(context, layoutItemId, isNeutralVisible, title, positiveLabel, neutralLabel);
        this.clickListener = clickListener;
    }

    @Override
    public String getNeutralText() {
        return null;
    }

    @Override
    public void bindViews(View formView, MaterialDialog.Builder dialogBuilder) {
        this.commentInput = formView.findViewById(R.id.commentEditText);
        this.durationInput = formView.findViewById(R.id.durationEditText);
        this.durationSwitch = formView.findViewById(R.id.durationSwitch);

        ViewHelpers.focusAndShowKeyboard(clickListener.activity, commentInput);
        ViewHelpers.bindHintPopup(clickListener.activity, commentInput, DbManager.getSettings().getDayCommentHints(), getDialog());

        TextView timeLabel = formView.findViewById(R.id.timeLabel);
        timeLabel.setText(App.getStr(R.string.time_min).toLowerCase());
        commentInput.setText(clickListener.day.getComment());

        durationSwitch.setChecked(clickListener.day.isDurationAuto());
        durationSwitch.setOnCheckedChangeListener(new DurationSwitchListener(this));
        // This call and the earlier comment focus are both posted to the view queue. When the
        // day's duration is manual, the duration field is therefore focused last and keeps the
        // keyboard.
        updateDurationField();
    }

    @Override
    public void onSave(View formView) {
        DbManager.getRealm().executeTransaction(new SaveDayCommentTransaction(this));
        ViewHelpers.bindDayStats(clickListener.activity, clickListener.holder, clickListener.day);
    }

    final void updateDurationField() {
        boolean autoDuration = durationSwitch.isChecked();
        TimeSpan timeSpan = clickListener.day.getDurationTimePeriod(autoDuration);
        durationInput.setEnabled(!autoDuration);
        // The minutes come from the day for the current switch state, and a null span shows 0. In
        // auto mode the field is disabled, so it only displays the value.
        durationInput.setText((timeSpan == null ? 0 : timeSpan.minutes()) + "");
        if (!autoDuration) {
            ViewHelpers.focusAndShowKeyboard(clickListener.activity, durationInput);
        }
    }

}
