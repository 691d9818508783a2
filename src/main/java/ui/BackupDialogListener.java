/*
 * One-method callback; onBackupCreated receives no details of the backup.
 */
package ui;

/** Told by the backup dialog when a backup has been uploaded. */
public interface BackupDialogListener {
    void onBackupCreated();
}
