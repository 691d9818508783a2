/*
 * Shows a dialog for Google Drive backups that switches between three states by toggling
 * visibility: a confirmation prompt, a dimmed busy overlay, and the list of backups. The
 * constructor inflates the layout, builds the dialog, and picks the first state from the stored
 * auto-backup flag. loadBackupList asks the activity for the backup list asynchronously. On
 * success it fills the list and turns the flag on, so later dialogs skip the prompt; on failure it
 * cancels the dialog. The content container's alpha doubles as a busy marker that the row click
 * handlers check, so setBusy must bracket every async action.
 */
package app.dialogs;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuPopupHelper;
import androidx.appcompat.widget.PopupMenu;

import com.afollestad.materialdialogs.MaterialDialog;
import com.kg.app.calmeria.App;
import com.kg.app.calmeria.R;

import app.core.DbManager;

import app.backup.BackupHelper;
import app.backup.BackupSignIn;
import app.backup.DriveBackupActivity;
import app.backup.DriveFile;

import java.util.List;

import app.util.AnalyticsHelper;
import app.util.AppUtils;
import app.util.ViewHelpers;

import ui.BackupDialogListener;

/**
 * Google Drive backup/restore dialog:
 *   - a prompt shown while Google Drive backup is not enabled,
 *   - a progress overlay while the backup list is loading,
 *   - the list of backups with restore actions.
 */
public class DriveBackupDialog {

    /**
     * Hosts the Drive operations this dialog calls (listing, uploading) and serves as the
     * inflation context.
     */
    private DriveBackupActivity activity;
    private MaterialDialog dialog;
    private View rootView;
    /**
     * setBusy dims contentContainer, and click handlers treat its alpha below 1 as "busy".
     * promptView and fileListContainer are shown one at a time.
     */
    private ViewGroup contentContainer, fileListContainer, promptView;
    private TextView txtTitle;
    private View progressOverlay;
    private BackupDialogListener listener;


    public DriveBackupDialog(DriveBackupActivity activity, BackupDialogListener listener) {
        this.activity = activity;
        this.listener = listener;

        // Inflated without a parent because the view is handed to the dialog as its custom view.
        rootView = activity.getLayoutInflater().inflate(R.layout.dialog_backup, null);
        txtTitle = rootView.findViewById(R.id.txt_title);
        contentContainer = rootView.findViewById(R.id.content);
        fileListContainer = rootView.findViewById(R.id.backup_list);
        promptView = rootView.findViewById(R.id.content_prompt);
        progressOverlay = rootView.findViewById(R.id.progress);

        dialog = new MaterialDialog.Builder(activity)
                .customView(rootView, false)
                .negativeText(R.string.btn_cancel)
                .build();
        ViewHelpers.styleDialog(dialog);

        // When the flag is already on, the list loads at once; otherwise the prompt waits for the
        // user to confirm before any Drive call.
        if (DbManager.getSettings().isAutoBackupGoogleDrive()) {
            loadBackupList();
        } else {
            showPrompt();
        }

        // After an account change the menu clears the flag, and this dialog drops back to the
        // prompt to match.
        rootView.findViewById(R.id.btn_more).setOnClickListener(v -> showOverflowMenu(activity, v, this::showPrompt));
    }


    /**
     * Hides the title and list and clears the busy overlay. Each call sets the OK listener again,
     * replacing the previous one.
     */
    private void showPrompt() {
        txtTitle.setVisibility(View.GONE);
        promptView.setVisibility(View.VISIBLE);
        fileListContainer.setVisibility(View.GONE);
        setBusy(false);
        promptView.findViewById(R.id.btn_ok).setOnClickListener(v -> loadBackupList());
    }


    /**
     * Everything is hidden behind the overlay until the async call answers. Only the success
     * callback restores the title and list.
     */
    private void loadBackupList() {
        txtTitle.setVisibility(View.GONE);
        promptView.setVisibility(View.GONE);
        fileListContainer.setVisibility(View.GONE);
        setBusy(true);

        activity.listDriveBackups((files, description) -> {
            txtTitle.setVisibility(View.VISIBLE);
            txtTitle.setText(description);
            promptView.setVisibility(View.GONE);
            fileListContainer.setVisibility(View.VISIBLE);
            populateBackupList(activity, fileListContainer, files);
            // Setting the flag only after a successful listing means the constructor opens
            // straight to the list next time.
            DbManager.getRealm().executeTransaction(r -> {
                DbManager.getSettings().setAutoBackupGoogleDrive(true);
                DbManager.saveData(r);
            });
        }, () -> {
            // A failed listing closes the whole dialog instead of leaving the overlay up.
            dialog.cancel();
        });
    }


    private void setBusy(boolean isBusy) {
        contentContainer.setAlpha(isBusy ? 0.5f : 1f);
        progressOverlay.setVisibility(isBusy ? View.VISIBLE : View.GONE);
    }


    /**
     * onAccountChangedAction may be null. It runs only after an account change has been handled.
     */
    public static void showOverflowMenu(DriveBackupActivity activity, View anchor, AppUtils.VoidAction onAccountChangedAction) {
        // Static so that callers without a dialog instance can use it; a new popup is built on
        // every call.
        PopupMenu menu = new PopupMenu(activity, anchor);
        menu.getMenuInflater().inflate(R.menu.menu_backup_dialog, menu.getMenu());

        // "Change account" only appears while Drive backup is enabled, because it works by
        // clearing that flag.
        menu.getMenu().findItem(R.id.menu_account_change).setVisible(DbManager.getSettings().isAutoBackupGoogleDrive());
        // Debug builds get an extra item with id 123 in group -1; the click listener below matches
        // that id.
        if (App.isDebug()) {
            menu.getMenu().add(-1, 123, 0, "CLEAR GOOGLE DRIVE APP FOLDER");
        }

        menu.setOnMenuItemClickListener(item -> {
            int id = item.getItemId();

            if (id == 123) {
                activity.deleteDriveBackups(
                        () -> App.showMessage("SUCCESS", App.MessageType.SUCCESS),
                        () -> App.showMessage("FAIL", App.MessageType.ERROR));
            } else if (id == R.id.menu_account_change) {
                // The flag is cleared before signing out, so the next dialog opens at the prompt
                // instead of listing with no account.
                DbManager.getRealm().executeTransaction(r -> {
                    DbManager.getSettings().setAutoBackupGoogleDrive(false);
                    DbManager.saveData(r);
                });

                BackupSignIn.signOut(activity);

                App.showMessage(App.getStr(R.string.msg_backup_info_google_signin_changed), App.MessageType.DEFAULT);
                // A null action is allowed; the message is still shown.
                if (onAccountChangedAction != null)
                    onAccountChangedAction.run();
            } else if (id == R.id.menu_share_backup) {
                BackupHelper.shareBackup(activity);
            } else if (id == R.id.menu_backup_restore_from_file) {
                Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("*/*");
                // The picked document comes back through the activity's onActivityResult with
                // request code 51196; nothing in this class receives it.
                activity.startActivityForResult(intent, 51196);
            }

            // Every branch falls through to return false, so no item is reported as consumed.
            return false;
        });

        // Showing the popup through MenuPopupHelper allows setForceShowIcon. Clicks still reach
        // the listener above because both share the same menu object.
        MenuPopupHelper popup = new MenuPopupHelper(activity, (MenuBuilder) menu.getMenu(), anchor);
        popup.setForceShowIcon(true);
        popup.show();
    }


    /**
     * Clears the container and adds the "add backup" row first, then one row per file. An empty
     * list leaves only the add row. The method ends by clearing busy, which re-enables the rows.
     */
    private void populateBackupList(DriveBackupActivity activity, ViewGroup container, List<DriveFile> files) {
        container.removeAllViews();
        container.setVisibility(View.VISIBLE);

        View addView = LayoutInflater.from(activity).inflate(R.layout.view_backup_add, container, false);
        container.addView(addView);

        addView.findViewById(R.id.btn_add).setOnClickListener(v -> {
            // Ignores taps while busy, so a second upload or restore can't start on top of the
            // first.
            if (contentContainer.getAlpha() < 1f) return;
            setBusy(true);
            // Success and failure both reload the list, which shows the overlay again. Only
            // success notifies the listener.
            activity.uploadDriveBackup(true, () -> {
                loadBackupList();
                this.listener.onBackupCreated();
            }, this::loadBackupList);
        });

        for (DriveFile file : files) {
            View fileView = LayoutInflater.from(activity).inflate(R.layout.view_backup_entry, container, false);
            container.addView(fileView);

            ((TextView) fileView.findViewById(R.id.txt_name)).setText(BackupHelper.describeBackup(activity, file.getName()));
            ((TextView) fileView.findViewById(R.id.txt_size)).setText(AppUtils.formatDecimal(file.getSizeKb() / 1024f) + " MB");

            // Entry rows reuse the btn_add id for their restore button.
            fileView.findViewById(R.id.btn_add).setOnClickListener(v -> {
                if (contentContainer.getAlpha() < 1f) return;
                setBusy(true);
                // Busy is cleared inside the stream callback, before the restore confirmation. Any
                // exception from confirmRestore is shown to the user, printed and logged to
                // analytics instead of propagating.
                file.openStream(inputStream -> {
                    setBusy(false);
                    try {
                        BackupHelper.confirmRestore(activity, inputStream, file.getName());
                    } catch (Exception e) {
                        e.printStackTrace();
                        App.showMessage(App.getStr(R.string.error_restore_failed) + ": " + e.getMessage(), App.MessageType.ERROR);
                        AnalyticsHelper.logException(e);
                    }
                });
            });
        }

        // Runs after all rows are added, re-enabling the busy-guarded click handlers.
        setBusy(false);
    }


    public void show() {
        dialog.show();
    }
}
