/*
 * Realm transaction, run by DiaryEditDialog.onSave for an existing diary, that writes the dialog's
 * current name text and color to its diary and then saves.
 */
package app.dialogs;

import app.core.DbManager;

import io.realm.Realm;

class SaveDiary implements Realm.Transaction {

    final DiaryEditDialog owner;

    SaveDiary(DiaryEditDialog diaryDialog) {
        owner = diaryDialog;
    }

    @Override
    public void execute(Realm r) {
        owner.diary.setName(owner.nameField.getText().toString());
        owner.diary.setColor(owner.colorBar.getColor());
        DbManager.saveData(r);
    }
}
