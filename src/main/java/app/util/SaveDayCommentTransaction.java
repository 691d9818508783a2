/*
 * Realm write that stores the dialog's trimmed comment on the day and adds it to the day comment
 * hint list. The duration is set to 0 in auto mode, or otherwise to the typed minutes parsed by
 * AppUtils.parseIntOrZero, before the data is saved.
 */
package app.util;

import app.core.DbManager;
import io.realm.Realm;

class SaveDayCommentTransaction implements Realm.Transaction {

    final DayCommentDialog dialog;

    SaveDayCommentTransaction(DayCommentDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void execute(Realm realm) {
        String comment = dialog.commentInput.getText().toString().trim();

        DbManager.getSettings().addHint(comment, DbManager.getSettings().getDayCommentHints());

        dialog.clickListener.day.setComment(comment);

        boolean autoDuration = dialog.durationSwitch.isChecked();
        int duration = autoDuration ? 0 : AppUtils.parseIntOrZero(dialog.durationInput.getText().toString());
        dialog.clickListener.day.setDurationMin(duration);

        DbManager.saveData(realm);
    }
}
