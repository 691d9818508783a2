/*
 * Dialogs for managing measures: a list picker with drag reordering and an add button, an editor
 * form for creating or renaming a measure, and a delete confirmation that the editor uses. Each
 * change runs in a Realm transaction through MeasureRepository and saveData, then calls the
 * caller's onDone. The picker wraps onDone so that its own list is refreshed too. The picker also
 * handles the empty state: it opens the editor at once, and it finishes the activity if it is
 * closed while no measure exists.
 */
package app.dialogs;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.adapter.MeasureAdapter;
import app.core.DbManager;
import app.data.MeasureRepository;
import app.sets.editor.FormDialog;
import app.util.AppUtils;
import app.util.ViewHelpers;

import com.kg.app.calmeria.App;
import com.kg.app.calmeria.R;
import com.kg.app.calmeria.db.model.Measure;
import com.kg.app.calmeria.db.model.TranslatableString;
import com.kg.app.calmeria.views.RecyclerViewEmptySupport;

import io.realm.Realm;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

public abstract class MeasureDialogs {

    public static void confirmDeleteMeasure(Activity activity, Measure data, AppUtils.VoidAction onDone) {
        ViewHelpers.styleDialog(
                new MaterialDialog.Builder(activity)
                        .title(App.getStr(R.string.title_delete_measure) + " '" + data.getName() + "'")
                        .content(R.string.msg_delete_measure_hint)
                        .positiveText(R.string.title_delete)
                        .negativeText(R.string.title_cancel)
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override public void onClick(MaterialDialog dialog, DialogAction which) {
                                // Realm runs the transaction synchronously, so onDone sees data
                                // that no longer holds the measure.
                                DbManager.getRealm().executeTransaction(r -> {
                                    MeasureRepository.removeMeasure(data);
                                    DbManager.saveData(r);
                                });
                                onDone.run();
                            }
                        })
                        .show());
    }

    /** Shows a measure editor and saves it
     * @param data shows a new measure dialog if null
     */
    public static void showMeasureEditor(Activity activity, Measure data, AppUtils.VoidAction onDone) {
        // A null measure means a new one, with add wording and no delete text.
        final boolean isNew = data == null;
        FormDialog dialog = new FormDialog(
                activity,
                R.layout.dialog_edit_text,
                true,
                isNew ? App.getStr(R.string.title_new_measure) : App.getStr(R.string.title_edit_measure),
                isNew ? App.getStr(R.string.title_add) : App.getStr(R.string.title_save),
                isNew ? null : App.getStr(R.string.title_delete)) {

            private EditText nameField;

            @Override
            public String validate() {
                // Whitespace-only names are rejected; null means the form may save.
                if (nameField.getText().toString().trim().isEmpty()) {
                    return App.getStr(R.string.msg_enter_measure_name);
                }
                return null;
            }

            @Override
            public void bindViews(View view, MaterialDialog.Builder builder) {
                nameField = view.findViewById(R.id.name);
                if (!isNew) {
                    nameField.setText(data.getName());
                }
                ViewHelpers.focusAndShowKeyboard(activity, nameField);
            }

            @Override
            public void onDelete(View view) {
                // The editor stays open until the deletion is confirmed, then closes after onDone.
                MeasureDialogs.confirmDeleteMeasure(activity, data, new AppUtils.VoidAction() {
                    @Override
                    public void run() {
                        onDone.run(); // Notify that list has changed
                        getDialog().dismiss(); // Close the edit dialog
                    }
                });
            }

            @Override
            public void onSave(View view) {
                // A new measure is built with the typed name; an existing one is edited in place.
                Measure updated = isNew ? new Measure( AppUtils.randomId(), new TranslatableString(nameField.getText().toString())) : data;
                DbManager.getRealm().executeTransaction(new Realm.Transaction() {
                    @Override
                    public void execute(Realm r) {
                        // Setting the name inside the transaction is what applies the change to an
                        // existing measure; addMeasure is called for new and existing measures
                        // alike.
                        updated.setName(nameField.getText().toString());
                        MeasureRepository.addMeasure(updated);
                        DbManager.saveData(r);
                    }
                });
                onDone.run(); // Notify that list has changed
                dismiss(); // Close the edit dialog
            }
        };

        dialog.show();
    }

    /** Shows the list of measures with an option to add one
     * @param onDone called when the list has been modified/sorted
     */
    public static void showMeasurePicker(Activity activity, AppUtils.VoidAction onDone) {
        View view = activity.getLayoutInflater().inflate(R.layout.dialog_edit_list, null);
        // The dismiss listener finishes the host activity when the list closes while no measure
        // exists, whether it was cancelled or the last measure was deleted.
        MaterialDialog dialog = new MaterialDialog.Builder(activity)
                .customView(view, false)
                .negativeText(R.string.title_cancel)
                .dismissListener(materialDialog -> {
                    // Close the screen if there are still no measures
                    if (DbManager.getMeasures().isEmpty()) {
                        activity.finish();
                    }
                })
                .build();

        ViewHelpers.styleDialog(dialog);
        ((TextView)view.findViewById(R.id.title)).setText(R.string.title_select_measure);
        RecyclerViewEmptySupport list = view.findViewById(R.id.list);
        list.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));

        // onDone goes to the adapter so that a drag reorder also notifies the caller.
        MeasureAdapter listAdapter = new MeasureAdapter(activity, DbManager.getMeasures(), onDone);
        list.setAdapter(listAdapter);
        list.enableDragAndDrop();

        // The editor's callback refreshes this list before notifying the caller, so a new measure
        // shows up without reopening the picker.
        AppUtils.VoidAction openEdit = () -> showMeasureEditor(activity, null, () -> {
            listAdapter.notifyDataSetChanged();
            onDone.run();
        });

        view.findViewById(R.id.add_button).setOnClickListener(v -> openEdit.run());
        dialog.show();

        // Open the editor right away when there are no measures
        if (DbManager.getMeasures().isEmpty()) {
            // The editor is opened after the picker is shown, so it appears over the picker.
            openEdit.run();
        }
    }
}
