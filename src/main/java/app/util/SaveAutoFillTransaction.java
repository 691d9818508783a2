/*
 * Realm write that copies the auto-fill dialog's widget states into settings. The selected weights
 * mode goes to the day or program setting according to the listener's fromDay flag, and the three
 * checkbox states are stored as the shared option flags before the data is saved.
 */
package app.util;

import app.core.DbManager;
import app.enums.AutoFillMode;
import io.realm.Realm;

class SaveAutoFillTransaction implements Realm.Transaction {

    final AutoFillDialog dialog;

    SaveAutoFillTransaction(AutoFillDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void execute(Realm realm) {
        AutoFillMode autoFillMode = dialog.selectedWeightsMode();
        if (dialog.listener.fromDay) {
            DbManager.getSettings().setAutoFillWeightsFromDayMode(autoFillMode);
        } else {
            DbManager.getSettings().setAutoFillWeightsFromProgramMode(autoFillMode);
        }

        DbManager.getSettings().setAutoFillOptionSetDifficulties(dialog.difficultyCheckBox.isChecked());
        DbManager.getSettings().setAutoFillOptionExerciseComments(dialog.commentsCheckBox.isChecked());
        DbManager.getSettings().setAutoFillOptionDayComment(dialog.dayCommentCheckBox.isChecked());

        DbManager.saveData(realm);
    }
}
