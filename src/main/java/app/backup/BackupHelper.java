/*
 * Creates, describes, shares and restores local Realm database backups. prepareBackupFile writes a
 * copy of the open Realm to a fixed temp file, and shareBackup hands that file to a share chooser.
 * confirmRestore first saves the current database to a reserve file. After the user confirms, it
 * overwrites the Realm file with the incoming stream and restarts the app. restoreReserveBackup
 * can copy that reserve file back over the default Realm path. Backup names have the form
 * date_time_count_version.extension, and describeBackup parses them back into display text.
 */
package app.backup;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.kg.app.calmeria.App;
import com.kg.app.calmeria.R;

import app.core.DbManager;

import app.data.DayRepository;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.regex.Pattern;

import app.util.AnalyticsHelper;
import app.util.AppUtils;
import app.util.ViewHelpers;

import app.info.AppVersion;

import org.joda.time.DateTime;
import org.joda.time.LocalDate;
import org.joda.time.format.DateTimeFormat;

import com.afollestad.materialdialogs.MaterialDialog;

public abstract class BackupHelper {
    /**
     * Stored without the dot; hasExtension and createBackupName add it.
     */
    public static String extension = "db";
    /**
     * The pattern contains exactly one underscore, so a name from createBackupName splits on "_"
     * into date at [0], time at [1], workout count at [2] and version at [3].
     */
    public static String dateFormat = "yyyy.MM.dd_HH.mm.ss";

    /**
     * Returns true only when the reserve file existed and was copied; returns false when it is
     * absent or when any step throws. The copy targets the default Realm configuration path.
     */
    public static boolean restoreReserveBackup(Context context) {
        try {
            App.log("BACKUP INVALID - TRYING TO LOAD RESERVE BACKUP");
            File file = getReserveBackupFile();
            if (file.exists()) {
                copyStream(context, new FileInputStream(file),
                        new FileOutputStream(io.realm.Realm.getDefaultConfiguration().getPath()));
                // Deleting after the copy means a reserve snapshot is restored at most once.
                file.delete();

                // Closing the open instance makes the next access reopen the replaced file.
                if (DbManager.getRealm() != null) DbManager.getRealm().close();
                return true;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            AnalyticsHelper.logException(ex);
            App.log("BACKUP ERROR: COULD NOT RESTORE RESERVE BACKUP ON FAILED LOAD");
        }

        return false;
    }

    /**
     * Copies in 1024-byte chunks until read returns -1. Both streams are closed, also when the
     * copy fails.
     */
    public static void copyStream(Context context, InputStream input, OutputStream output) throws IOException {
        byte[] buf = new byte[1024];
        int len;

        App.log("BACKUP COPY: " + input + " -> " + output);

        // transfer bytes from the input file to the output file
        try (input; output) {
            while ((len = input.read(buf)) > 0) {
                output.write(buf, 0, len);
            }
        }
    }

    public static interface StreamCallback {
        public void onStream(InputStream stream);
    }

    public static interface BackupListCallback {
        public void onResult(List<DriveFile> backups, String accountEmail);
    }

    /**
     * Comparison is case-sensitive, so "backup.DB" fails for extension "db"; on failure an error
     * message naming the expected extension is shown.
     */
    public static boolean hasExtension(String name, String extension) {
        if (!name.endsWith("." + extension)) {
            App.showMessage(App.getStr(R.string.app_components_wrong_file)
                    + ": ." + extension, App.MessageType.ERROR);

            return false;
        } else {
            return true;
        }
    }

    public static String describeBackup(Activity activity, String title) {
        try {
            // A title without a dot gives lastIndexOf -1, substring throws, and the catch returns
            // the raw title.
            String name = title.substring(0, title.lastIndexOf('.'));
            App.log("nameWithoutExtension: |" + name + "|");

            // name parts: date, time, workout count, app version
            String[] parts = name.split(Pattern.quote("_"));

            for (String part : parts) App.log("part: |" + part + "|");

            //workoutsCount
            int workoutsCount = Integer.parseInt(parts[2]);
            // For a name whose parts are date, time, "12" and "105", workoutsCount is 12, and
            // pluralize picks the word form for that count.
            String description = "🏋🏽 " + workoutsCount + " " +
                    AppUtils.pluralize(workoutsCount, App.getStr(R.string._workout), App.getStr(R.string._workouts_lower_4), App.getStr(R.string._workouts)).toLowerCase();

            // Rejoins parts[0] and parts[1] with "_" to rebuild the string matching dateFormat,
            // which the split had broken apart.
            description += "\n🕒 " + AppUtils.getRelativeTime(activity, DateTime.parse(parts[0] + "_" + parts[1], DateTimeFormat.forPattern(dateFormat)));

            // Names with only three parts get no version line.
            if (parts.length > 3) {
                description += "\n📱 " + parts[3];
            }

            return description;
        } catch (Exception ex) {
            // Any parse failure, such as missing parts, a non-numeric count or a bad date, falls
            // back to showing the title unchanged.
            ex.printStackTrace();
            return title;
        }
    }

    public static String createBackupName() {
        String versionName = AppVersion.getVersionName();
        // Dropping non-alphanumerics turns "1.2.3" into "123", so the name keeps a single "."
        // before the extension and no extra "_" that would shift the split parts.
        versionName = versionName.replaceAll("[^a-zA-Z0-9]", "");

        return DateTime.now().toString(dateFormat)
                + "_" + DayRepository.countDaysWithExercises()
                + "_" + versionName
                + "." + extension;
    }

    public static File getBackupFile() {
        return new File(AppUtils.getTempDir(), "gymkeeper_backup." + extension);
    }

    public static File getReserveBackupFile() {
        return new File(AppUtils.getTempDir(), "gymkeeper_backup_reserve." + extension);
    }

    /**
     * Realm's writeCopyTo refuses to write over an existing file, so the stale copy is removed
     * first.
     */
    public static File prepareBackupFile() {
        File file = getBackupFile();

        if (file.exists()) {
            file.delete();
        }

        DbManager.getRealm().writeCopyTo(file);
        return file;
    }

    /**
     * Returns after an error message if the extension does not match. Otherwise the reserve
     * snapshot is written before the dialog opens, so it exists even if the user cancels.
     */
    public static void confirmRestore(final Activity activity, final InputStream stream, String title) {
        if (!hasExtension(title, extension)) return;
        
        File file = getReserveBackupFile();
        if (file.exists()) file.delete();

        // Snapshot of the current database that restoreReserveBackup can put back if the restored
        // data fails to load.
        DbManager.getRealm().writeCopyTo(file);

        title = describeBackup(activity, title);

        title += "\n\n" + App.getStr(R.string.dialog_backup_restore_warning);

        MaterialDialog confirmDialog = new MaterialDialog.Builder(activity)
                .title(App.getStr(R.string.data_restore))
                .content(title)
                .positiveText(R.string.dialog_answer_ok)
                .negativeText(R.string.dialog_answer_cancel)
                .onPositive((dialog, which) -> {

                    try {
                        // Overwrites the live Realm file at its own path, then closes the
                        // instance, re-initialises DbManager and restarts the app so the new data
                        // is read from scratch.
                        copyStream(activity, stream,
                                new FileOutputStream(DbManager.getRealm().getPath()));

                        DbManager.getRealm().close();

                        DbManager.init(activity);
                        App.restart(activity);

                    } catch (Exception ex) {
                        ex.printStackTrace();
                        // On failure the exception text is shown and logged; the reserve file is
                        // left in place.
                        App.showMessage(App.getStr(R.string.error_unexpected) + ": " + ex.getMessage(), App.MessageType.ERROR);
                        AnalyticsHelper.logException(ex);
                    }
                }).show();
        ViewHelpers.styleDialog(confirmDialog);
    }

    public static void shareBackup(Activity activity) {
        AppUtils.vibrate();
        App.showMessage(App.getStr(R.string.data_backup_progress), App.MessageType.DEFAULT);

        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_TEXT, String.format("GymKeeper backup dated %s with %s workouts",
                AppUtils.formatDateFull(LocalDate.now(), false, true, false),
                DayRepository.countDaysWithExercises()));

        // prepareBackupFile runs synchronously on the caller's thread before the chooser opens, so
        // the attached file is complete when shared.
        intent.putExtra(Intent.EXTRA_STREAM, AppUtils.getFileUri(prepareBackupFile()));
        intent.setType("application/*");
        activity.startActivity(Intent.createChooser(intent, App.getStr(R.string.app_components_share_via)));
    }
}
