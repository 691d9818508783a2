package app.dialogs;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.adapter.DiaryListAdapter;
import app.backup.BackupUtils;
import app.core.DbManager;
import app.data.DiaryRepository;
import app.sets.editor.FormDialog;
import app.util.AppUtils;
import app.util.ViewHelpers;

import com.kg.app.calmeria.App;
import com.kg.app.calmeria.R;
import com.kg.app.calmeria.db.model.Diary;
import com.kg.app.calmeria.views.RecyclerViewEmptySupport;

import com.afollestad.materialdialogs.MaterialDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Utility class for showing various diary-related dialogs
 */
public abstract class DiaryDialogs {

    /**
     * Shows a dialog to pick one of the other diaries
     * @param callback called with the picked diary
     */
    public static void showOtherDiaryPicker(Activity activity, String title, AppUtils.DiaryConsumer callback) {
        // Picker listing every diary except the current one.
        View view = activity.getLayoutInflater().inflate(R.layout.dialog_edit_list, null);
        MaterialDialog dialog = new MaterialDialog.Builder(activity)
                .customView(view, false)
                .negativeText(R.string.title_cancel)
                .build();
        ViewHelpers.styleDialog(dialog);

        ((TextView)view.findViewById(R.id.title)).setText(title);
        RecyclerViewEmptySupport list = view.findViewById(R.id.list);
        list.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        // A copy, so removing the current diary does not alter the list returned by DbManager.
        // With only one diary the list ends up empty.
        List<Diary> items = new ArrayList<>(DbManager.getDiaries());
        items.remove(DiaryRepository.getCurrentDiary());
        list.setAdapter(new DiaryListAdapter(activity, items, false, dialog, callback, null));

        // This layout is shared with the editable list. Adding and importing are hidden here.
        view.findViewById(R.id.add_button).setVisibility(View.GONE);
        view.findViewById(R.id.add_copy_button).setVisibility(View.GONE);

        dialog.show();
    }

    /**
     * The diary name appears in both the title and the formatted message.
     */
    public static void confirmDeleteDiary(Activity activity, Diary selected, AppUtils.VoidAction onDone) {
        ViewHelpers.styleDialog(
                new MaterialDialog.Builder(activity)
                        .title(App.getStr(R.string.title_delete_diary) + " '" + selected.getName() + "'")
                        .content(String.format(App.getStr(R.string.msg_delete_diary), selected.getName()))
                        .positiveText(R.string.title_delete)
                        .negativeText(R.string.title_cancel)
                        .onPositive((dialog, which) -> {
                            // onDone runs after the block, so callers see the diary already
                            // deleted.
                            DbManager.getRealm().executeTransaction(r -> {
                                DiaryRepository.deleteDiary(selected);
                                DbManager.saveData(r);
                            });
                            onDone.run();
                        })
                        .show());
    }

    /** Shows the list of diaries with options to add or import one
     * @param onDone called when the list has been modified/sorted
     */
    public static void showDiaryPicker(Activity activity, AppUtils.VoidAction onDone) {
        View view = activity.getLayoutInflater().inflate(R.layout.dialog_edit_list, null);
        MaterialDialog dialog = new MaterialDialog.Builder(activity)
                .customView(view, false)
                .negativeText(R.string.title_cancel)
                .build();

        ViewHelpers.styleDialog(dialog);
        ((TextView)view.findViewById(R.id.title)).setText(R.string.title_select_diary);
        RecyclerViewEmptySupport list = view.findViewById(R.id.list);
        list.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));

        // Editable, reorderable list of all diaries. `onDone` is passed so reordering also
        // notifies the caller.
        // Tapping a diary makes it the current one.
        DiaryListAdapter listAdapter = new DiaryListAdapter(activity, DbManager.getDiaries(), true, dialog, diary -> {
            DbManager.getRealm().executeTransaction(r -> {
                DiaryRepository.setCurrentDiaryId(diary.getId());
                DbManager.saveData(r);
            });
            onDone.run();
        }, onDone);
        list.setAdapter(listAdapter);
        list.enableDragAndDrop();
        // A null diary opens the editor in "new" mode. The list refreshes before the caller is
        // notified.
        view.findViewById(R.id.add_button).setOnClickListener(v -> showDiaryEditor(activity, null, () -> {
            listAdapter.notifyDataSetChanged();
            onDone.run();
        }));
        View importButton = view.findViewById(R.id.add_copy_button);
        // Unlike showOtherDiaryPicker, this list offers importing.
        importButton.setVisibility(View.VISIBLE);
        importButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Import diary
                BackupUtils.openImportFilePicker(activity, dialog);
            }
        });
        dialog.show();
    }

    /** Shows a diary editor and saves it
     * @param diary shows a new diary dialog if null
     * @param onDone called when the list has been modified/sorted
     */
    public static void showDiaryEditor(Activity activity, Diary diary, AppUtils.VoidAction onDone) {
        final boolean isNew = diary == null;
        // The last diary offers no delete: every screen reads the current diary.
        // `activity` is passed twice: as the base Context and for the keyboard and delete dialogs.
        FormDialog dialog = new DiaryEditDialog(
                activity,
                R.layout.dialog_edit_diary,
                true,
                isNew ? App.getStr(R.string.title_add_diary) : App.getStr(R.string.title_edit_diary),
                isNew ? App.getStr(R.string.title_add) : App.getStr(R.string.title_save),
                isNew || DiaryRepository.getDiaries().size() < 2 ? null : App.getStr(R.string.title_delete),
                isNew,
                diary,
                activity,
                onDone
        );

        dialog.show();
    }
}
