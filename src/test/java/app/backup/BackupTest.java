/*
 * Robolectric tests of the backup paths, driven through MainActivity's menus, the backup dialog
 * and DbManager. Before each test, the drive.stub.dir system property points at a fresh temporary
 * folder, and the Drive tests read or seed JSON metadata files under it. Restore tests log a first
 * exercise, make a backup, log a second one, then restore and expect only the first. That shows
 * the backup content replaced the current day rather than being merged into it. waitFor keeps
 * idling the main looper until the Drive work, which runs off the main thread, has reached the
 * state a test needs.
 */
package app.backup;

import static app.Fixtures.clickPopupItem;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import app.Fixtures;
import app.core.DbManager;
import app.data.DayRepository;
import app.data.DiaryRepository;
import app.data.ProgramRepository;
import app.enums.TrainingLevel;
import app.enums.ExerciseType;
import app.enums.WeightUnit;
import app.util.AppPrefs;
import app.util.AppUtils;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.api.client.util.DateTime;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.kg.app.calmeria.App;
import com.kg.app.calmeria.R;
import com.kg.app.calmeria.activities.MainActivity;
import com.kg.app.calmeria.db.model.Exercise;
import com.kg.app.calmeria.db.model.MuscleGroup;
import com.kg.app.calmeria.db.model.Program;
import com.kg.app.calmeria.db.model.Set;
import com.kg.app.calmeria.db.model.TranslatableString;
import com.kg.app.calmeria.db.model.Workout;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import androidx.core.content.FileProvider;

import org.joda.time.LocalDate;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Backups: the reserve copy at start, export and import files, restore from a file, Google Drive. */
@RunWith(RobolectricTestRunner.class)
public class BackupTest {

    /**
     * JUnit makes a new folder for each test and deletes it afterwards, so Drive contents never
     * carry over between tests.
     */
    @Rule
    public TemporaryFolder drive = new TemporaryFolder();

    /**
     * Created by the first logToday of a test and reused by the later ones. JUnit builds a new
     * test instance for each test, so it starts null every time.
     */
    private MuscleGroup group;

    @Before
    public void localDrive() {
        // Set before each test, so any Drive access reaches only this test's folder. The
        // FileProvider cache is cleared because its roots may still point at an earlier test's
        // files folder.
        System.setProperty("drive.stub.dir", drive.getRoot().getPath());
        Fixtures.resetFileProvider();
    }

    // ---- job 1: start

    @Test
    public void unreadableStoreComesBackFromTheReserveBackup() throws Exception {
        logToday("Squat");
        // a good open keeps the reserve copy
        Fixtures.reopen();
        // Replaces the store file's bytes after the good open, which leaves the reserve copy
        // intact.
        breakStore();
        // a new process: no store is open yet
        ReflectionHelpers.setStaticField(DbManager.class, "realm", null);

        DbManager.init(RuntimeEnvironment.getApplication());

        assertFalse(DbManager.isInitialized());
        assertEquals(App.getStr(R.string.cannot_load_data), ShadowToast.getTextOfLatestToast());
        // Today's Squat is back, so the reserve copy's content was loaded into the new store.
        assertEquals(List.of("Squat"), todayNames());
        // used once
        assertFalse(BackupHelper.getReserveBackupFile().exists());
    }

    @Test
    public void unreadableStoreAndReserveStartEmpty() throws Exception {
        logToday("Squat");
        // The reserve copy is ruined as well, so neither file can be read. There is no reopen
        // here, unlike the test above.
        Files.writeString(BackupHelper.getReserveBackupFile().toPath(), "not a store");
        breakStore();

        DbManager.init(RuntimeEnvironment.getApplication());

        assertFalse(DbManager.isInitialized());
        assertEquals(List.of(), todayNames());
        // Even a store that starts empty holds one diary.
        assertEquals(1, DbManager.getDiaries().size());
    }

    // ---- job 2: export and import

    @Test
    public void exportedDiaryImportsBackWithItsDays() {
        MainActivity activity = Fixtures.startMain();
        logToday("Squat");
        // Format position 2 of the export spinner. Bench is logged only after the export, so the
        // file holds Squat alone.
        Uri file = exportData(activity, null, DiaryRepository.getCurrentDiary(), 2);
        logToday("Bench");

        MaterialDialog confirm = importFile(activity, file);
        // The count in the title is 1 for the single logged day.
        assertEquals(App.getStr(R.string.diary_import_title) + " '" + App.getStr(R.string.diary) + "' (1 workout)",
                confirm.getTitleView().getText().toString());
        // Clicks the confirm button; today's day should then match the file, without Bench.
        confirm.getActionButton(DialogAction.POSITIVE).performClick();

        assertEquals(List.of("Squat"), todayNames());
        // Reopening checks that the import was saved to the file, not only kept in memory.
        Fixtures.reopen();
        assertEquals(List.of("Squat"), todayNames());
    }

    @Test
    public void programFileImportsAsAProgram() {
        MainActivity activity = Fixtures.startMain();
        Program program = new Program(AppUtils.randomId(), new TranslatableString("Split"), new TranslatableString(""),
                null, null, TrainingLevel.BEGINNER);
        program.getWorkouts().add(new Workout(new TranslatableString("A")));
        program.getWorkouts().add(new Workout(new TranslatableString("B")));
        DbManager.getRealm().executeTransaction(r -> {
            ProgramRepository.addProgram(program);
            DbManager.saveData(r);
        });
        // Format position 1. The program is removed after export, so after import exactly one
        // program can exist.
        Uri file = exportData(activity, program, null, 1);
        DbManager.getRealm().executeTransaction(r -> {
            ProgramRepository.removeProgram(program);
            DbManager.saveData(r);
        });

        MaterialDialog confirm = importFile(activity, file);
        assertEquals(App.getStr(R.string.program_import_title) + " 'Split' (2 workouts)",
                confirm.getTitleView().getText().toString());
        confirm.getActionButton(DialogAction.POSITIVE).performClick();

        assertEquals(1, DbManager.getPrograms().size());
        assertEquals(2, DbManager.getPrograms().get(0).getWorkouts().size());
        // The diary count stays at 1, so importing a program adds no diary.
        assertEquals(1, DbManager.getDiaries().size());
    }

    // ---- job 3: share a backup, restore it from the picked file

    @Test
    public void sharedBackupRestoresFromThePickedFile() {
        MainActivity activity = Fixtures.startMain();
        logToday("Squat");
        shadowOf(activity).clickMenuItem(R.id.menu_backup);
        View more = ((MaterialDialog) ShadowDialog.getLatestDialog()).getCustomView().findViewById(R.id.btn_more);
        more.performClick();
        clickPopupItem(R.id.menu_share_backup);
        // The started intent is a chooser: the share intent sits in its EXTRA_INTENT, and the
        // backup file in that intent's EXTRA_STREAM.
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        Uri backup = share.getParcelableExtra(Intent.EXTRA_STREAM);
        logToday("Bench");

        more.performClick();
        clickPopupItem(R.id.menu_backup_restore_from_file);
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        // Hands the picker's result back to the activity, as if the user had picked the shared
        // backup file.
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(backup));

        MaterialDialog confirm = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals(App.getStr(R.string.data_restore), confirm.getTitleView().getText().toString());
        assertEquals(App.getStr(R.string.dialog_answer_ok), confirm.getActionButton(DialogAction.POSITIVE).getText().toString());
        // The reserve copy already exists before the restore is confirmed.
        assertTrue(BackupHelper.getReserveBackupFile().exists());
        confirm.getActionButton(DialogAction.POSITIVE).performClick();

        assertEquals(List.of("Squat"), todayNames());
        // After the restore, MainActivity starts itself again and the old instance finishes.
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    // ---- job 4: Google Drive

    @Test
    public void driveBackupsAreUploadedListedAndRestored() {
        MainActivity activity = Fixtures.startMain();
        logToday("Squat");
        shadowOf(activity).clickMenuItem(R.id.menu_backup);
        View root = ((MaterialDialog) ShadowDialog.getLatestDialog()).getCustomView();
        ViewGroup list = root.findViewById(R.id.backup_list);
        // btn_ok signs in. The list then shows one row before any backup exists.
        root.findViewById(R.id.btn_ok).performClick();
        waitFor(() -> list.getChildCount() == 1);
        assertEquals("user@localhost", ((TextView) root.findViewById(R.id.txt_title)).getText().toString());
        assertTrue(DbManager.getSettings().isAutoBackupGoogleDrive());

        // Row 0 uploads a backup, so each press adds one row. Backups follow the first row, newest
        // first, which puts the older backup at index 2.
        list.getChildAt(0).performClick();
        waitFor(() -> list.getChildCount() == 2);
        logToday("Bench");
        list.getChildAt(0).performClick();
        waitFor(() -> list.getChildCount() == 3);

        View older = list.getChildAt(2);
        // The older backup's name starts with the line the test expects for the one logged
        // workout.
        assertTrue(((TextView) older.findViewById(R.id.txt_name)).getText().toString().startsWith("🏋🏽 1 workout\n"));
        Dialog backupDialog = ShadowDialog.getLatestDialog();
        older.findViewById(R.id.btn_add).performClick();
        // The restore question opens as a new dialog, which is noticed by the latest dialog no
        // longer being the backup dialog.
        waitFor(() -> ShadowDialog.getLatestDialog() != backupDialog);
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();

        assertEquals(List.of("Squat"), todayNames());
    }

    @Test
    public void changingAccountSignsOutAndTurnsAutoBackupOff() {
        MainActivity activity = Fixtures.startMain();
        shadowOf(activity).clickMenuItem(R.id.menu_backup);
        View root = ((MaterialDialog) ShadowDialog.getLatestDialog()).getCustomView();
        root.findViewById(R.id.btn_ok).performClick();
        // Waits until sign-in has finished and turned auto backup on, so the account change below
        // really follows a signed-in state.
        waitFor(() -> DbManager.getSettings().isAutoBackupGoogleDrive());

        root.findViewById(R.id.btn_more).performClick();
        clickPopupItem(R.id.menu_account_change);
        waitFor(() -> FirebaseAuth.getInstance().getCurrentUser() == null);

        // Signing out also turns auto backup off. The dialog then shows the sign-in prompt again
        // and hides the backup list.
        assertFalse(DbManager.getSettings().isAutoBackupGoogleDrive());
        assertEquals(View.VISIBLE, root.findViewById(R.id.content_prompt).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.backup_list).getVisibility());
    }

    /** A sign-in that Firebase refuses (say, no network) closes the busy dialog and leaves auto backup off. */
    @Test
    public void refusedSignInClosesTheBackupDialog() {
        MainActivity activity = Fixtures.startMain();
        // Replaces the static FirebaseAuth instance with one whose credential sign-in fails at
        // once with an IOException.
        ReflectionHelpers.setStaticField(FirebaseAuth.class, "instance", new FirebaseAuth() {
            @Override
            public Task<AuthResult> signInWithCredential(AuthCredential credential) {
                return Tasks.forException(new IOException("network error"));
            }
        });
        try {
            shadowOf(activity).clickMenuItem(R.id.menu_backup);
            Dialog dialog = ShadowDialog.getLatestDialog();
            ((MaterialDialog) dialog).getCustomView().findViewById(R.id.btn_ok).performClick();
            waitFor(() -> !dialog.isShowing());
            assertFalse(DbManager.getSettings().isAutoBackupGoogleDrive());
        } finally {
            // Set back to null even if an assertion fails, so later tests get a new FirebaseAuth.
            ReflectionHelpers.setStaticField(FirebaseAuth.class, "instance", null);
        }
    }

    /** At start, a backup is uploaded only when auto backup is on and the last one is over 12 hours old. */
    @Test
    public void autoBackupRunsAtStartOnlyWhenOnAndDue() {
        // Three starts: off at 13 hours, then on at 11 hours, upload nothing; only on at 13 hours
        // uploads. The file count is checked after the first two, before the due start.
        setAutoBackup(false, 13);
        Fixtures.startMain();
        setAutoBackup(true, 11);
        Fixtures.startMain();
        assertEquals(0, driveFiles().length);

        setAutoBackup(true, 13);
        Fixtures.startMain();
        waitFor(() -> driveFiles().length == 1);
        // The last auto backup date moves to within the last minute, so the next start is not due
        // again.
        waitFor(() -> AppPrefs.getLastAutoBackupDate() > System.currentTimeMillis() - 60_000);
    }

    /** After an upload the newest 30 backups stay; later ones go only when older than 30 days. */
    @Test
    public void uploadPrunesBackupsBeyondThirtyThatAreOlderThanThirtyDays() throws Exception {
        MainActivity activity = Fixtures.startMain();
        // Seeds 29 backups 1 to 29 hours old and 3 that are 40 to 42 days old: 32 in all.
        for (int hours = 1; hours <= 29; hours++) putDriveFile("recent" + hours, hours);
        for (int days = 40; days <= 42; days++) putDriveFile("old" + days, days * 24);

        // 32 plus the new one makes 33. The newest 30 are the new one and the 29 recent ones. The
        // 3 beyond them are all over 30 days old, so all three go and 30 remain.
        upload(activity);
        assertEquals(30, driveFiles().length);
        assertFalse(new File(appFolder(), "old40.json").exists());

        // Now 31: the backup in 31st place is recent29, only 29 hours old, so it stays.
        upload(activity);
        assertEquals(31, driveFiles().length);
        assertTrue(new File(appFolder(), "recent29.json").exists());
    }

    // ---- helpers

    private void logToday(String name) {
        if (group == null) group = Fixtures.muscleGroup("Legs");
        // Each call creates a new catalogue exercise with the name and logs it on today's day with
        // one set.
        Fixtures.addToDay(LocalDate.now(), Fixtures.exercise(name, group, ExerciseType.WEIGHT_REPS),
                new Set(100f, 5, WeightUnit.KG));
    }

    private static List<String> todayNames() {
        List<String> names = new ArrayList<>();
        // With no day for today the list stays empty, which the assertions compare with List.of().
        var day = DayRepository.getDayByDate(LocalDate.now());
        if (day != null) for (Exercise e : day.getExercises()) names.add(e.getName());
        return names;
    }

    private static void breakStore() throws Exception {
        // The store is closed before the file's bytes are replaced.
        DbManager.getRealm().close();
        Files.writeString(new File(DbManager.getRealm().getPath()).toPath(), "not a store");
    }

    /** The export dialog with the format at the given place picked; returns the shared file. */
    private static Uri exportData(MainActivity activity, Program program, com.kg.app.calmeria.db.model.Diary diary, int format) {
        BackupUtils.showExportDialog(activity, program, diary);
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        ((Spinner) dialog.getCustomView().findViewById(R.id.export_format_spinner)).setSelection(format);
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        // Idles the looper through 600 ms of its clock, so delayed work before the share runs.
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Uri uri = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        // Every export in these tests yields a .dbi file, whatever format was picked.
        assertTrue(uri.getPath().endsWith(".dbi"));
        return uri;
    }

    /** Menu "import", its OK, and the file picked; returns the import's confirm dialog. */
    private static MaterialDialog importFile(MainActivity activity, Uri file) {
        shadowOf(activity).clickMenuItem(R.id.menu_import);
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(file));
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    /** Runs the main looper until the Drive threads have done what the condition waits for. */
    private static void waitFor(BooleanSupplier condition) {
        // Ten seconds of wall time, not looper time: the Drive calls run on other threads.
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Idling runs the main-thread callbacks those threads posted. The 10 ms sleep gives
            // the threads time between checks.
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    private static void upload(MainActivity activity) {
        boolean[] done = new boolean[1];
        // The first callback marks completion; the second is left empty.
        activity.uploadDriveBackup(true, () -> done[0] = true, () -> { });
        waitFor(() -> done[0]);
    }

    private static void setAutoBackup(boolean on, int hoursSinceLast) {
        DbManager.getRealm().executeTransaction(r -> {
            DbManager.getSettings().setAutoBackupGoogleDrive(on);
            // The last backup date is set hours back, using long arithmetic: 13 hours gives
            // 46,800,000 ms before now.
            AppPrefs.setLastAutoBackupDate(new Date(System.currentTimeMillis() - hoursSinceLast * 3600_000L));
            DbManager.saveData(r);
        });
    }

    private File appFolder() {
        // The account-named folder that the Drive tests use for the app data folder.
        return new File(drive.getRoot(), "user@localhost/appDataFolder");
    }

    private File[] driveFiles() {
        // Counts only the .json metadata files, one per backup. listFiles gives null while the
        // folder is missing, and that is turned into an empty array.
        File[] files = appFolder().listFiles((dir, name) -> name.endsWith(".json"));
        return files == null ? new File[0] : files;
    }

    /** A backup already on the Drive, created the given hours ago. */
    private void putDriveFile(String id, int hoursAgo) throws Exception {
        // Each backup is two files: content named by the id, and id.json metadata. Created and
        // modified times are the same RFC 3339 moment, hoursAgo back. mkdirs is harmless if the
        // folder already exists.
        appFolder().mkdirs();
        String created = new DateTime(System.currentTimeMillis() - hoursAgo * 3600_000L).toStringRfc3339();
        Files.writeString(new File(appFolder(), id).toPath(), "backup");
        Files.writeString(new File(appFolder(), id + ".json").toPath(), "{\"kind\":\"drive#file\",\"id\":\"" + id
                + "\",\"name\":\"" + id + ".db\",\"mimeType\":\"text/plain\",\"createdTime\":\"" + created
                + "\",\"modifiedTime\":\"" + created + "\"}");
    }
}
