/*
 * Form dialog that creates a diary or edits an existing diary's name and color. The form base
 * calls bindViews to find and prefill the fields, validate before saving, and onSave or onDelete
 * for the buttons. A new diary is created inline in a Realm transaction, while edits go through
 * SaveDiary, which reads this dialog's diary and fields. Either way onDone runs before the dialog
 * is dismissed.
 */
package app.dialogs;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.EditText;

import app.core.DbManager;
import app.data.DiaryRepository;
import app.sets.editor.FormDialog;
import app.util.AppUtils;
import app.util.ViewHelpers;

import com.kg.app.calmeria.App;
import com.kg.app.calmeria.R;
import com.kg.app.calmeria.db.model.Diary;
import com.kg.app.calmeria.views.ColorSeekBar;

import io.realm.Realm;

import com.afollestad.materialdialogs.MaterialDialog;

class DiaryEditDialog extends FormDialog {

    /**
     * True when no diary was passed; diary is then null, and bindViews and onSave skip every use
     * of it.
     */
    final boolean isNew;
    final AppUtils.VoidAction onDone;
    final Diary diary;
    final Activity activity;
    EditText nameField;
    ColorSeekBar colorBar;

    DiaryEditDialog(
            Context context,
            int layoutIdRes,
            boolean wrapInScrollView,
            String title,
            String positiveText,
            String deleteText,
            boolean isNew,
            Diary diary,
            Activity activity,
            AppUtils.VoidAction onDone) {
        super(context, layoutIdRes, wrapInScrollView, title, positiveText, deleteText);
        this.isNew = isNew;
        this.diary = diary;
        this.activity = activity;
        this.onDone = onDone;
    }

    @Override
    public String validate() {
        // The name is trimmed only for this check, so a name of three spaces is rejected;
        // returning null lets the save go ahead.
        if (nameField.getText().toString().trim().isEmpty()) {
            return App.getStr(R.string.msg_enter_diary_name);
        }
        return null;
    }

    @Override
    public void bindViews(View view, MaterialDialog.Builder builder) {
        nameField = view.findViewById(R.id.name);
        colorBar = view.findViewById(R.id.color_ramp);

        if (!isNew) {
            nameField.setText(diary.getName());
            colorBar.setColor(diary.getColor());
        }
        ViewHelpers.focusAndShowKeyboard(activity, nameField);
    }

    @Override
    public void onDelete(View view) {
        // The edit dialog closes only after the deletion is confirmed; cancelling the confirmation
        // leaves it open.
        DiaryDialogs.confirmDeleteDiary(activity, diary, () -> {
            onDone.run(); // Notify that list has changed
            getDialog().dismiss(); // Close the edit dialog
        });
    }

    @Override
    public void onSave(View view) {
        if (isNew) {
            DbManager.getRealm().executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    // The untrimmed text is stored, so leading or trailing spaces are kept.
                    DiaryRepository.createDiary(nameField.getText().toString(), colorBar.getColor());
                    DbManager.saveData(realm);
                }
            });
            onDone.run();
            dismiss();
        }
        else {
            DbManager.getRealm().executeTransaction(new SaveDiary(this));
            onDone.run(); // Notify that list has changed
            dismiss(); // Close the edit dialog
        }
    }
}
