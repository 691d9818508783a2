/*
 * Drives the diary list dialog reached from the main menu: creating and switching diaries,
 * renaming and recolouring from a row's popup, reordering, exporting in three formats and
 * deleting. openDiaryList is the shared entry. It clicks the menu item, idles the looper and lays
 * the RecyclerView out so its rows have view holders, and it is called again whenever a selection
 * or save has closed the list. Results are checked through DbManager and DiaryRepository, mostly
 * after Fixtures.reopen() to show they were persisted.
 */
package app.diaries;

import static app.Fixtures.clickPopupItem;
import static app.Fixtures.press;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.Fixtures;
import app.adapter.DiaryListAdapter;
import app.backup.BackupUtils;
import app.core.DbManager;
import app.data.DayRepository;
import app.data.DiaryRepository;
import app.data.MeasureRepository;
import app.enums.ExerciseType;
import app.enums.WeightUnit;
import app.util.SwipeCallback;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.kg.app.calmeria.R;
import com.kg.app.calmeria.activities.MainActivity;
import com.kg.app.calmeria.db.model.Data;
import com.kg.app.calmeria.db.model.Day;
import com.kg.app.calmeria.db.model.Measure;
import com.kg.app.calmeria.db.model.MeasureRecord;
import com.kg.app.calmeria.db.model.Diary;
import com.kg.app.calmeria.db.model.TranslatableString;
import com.kg.app.calmeria.views.ColorSeekBar;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import org.joda.time.LocalDate;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** Diaries: the list from the main menu, the editor, the row menu, and what deleting takes. */
@RunWith(RobolectricTestRunner.class)
public class DiariesTest {

    @Test
    public void createSwitchRenameRecolourAndReorder() {
        MainActivity activity = Fixtures.startMain();
        // Captured before a second diary exists, so the switch back and the final order can be
        // checked against it.
        Diary first = DiaryRepository.getCurrentDiary();

        RecyclerView list = openDiaryList(activity);
        ((MaterialDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.add_button).performClick();
        MaterialDialog editor = (MaterialDialog) ShadowDialog.getLatestDialog();
        ((EditText) editor.findViewById(R.id.name)).setText("Second");
        press(editor, DialogAction.POSITIVE);
        // Saving a new diary makes it current, so Squat below is logged into Second.
        Diary second = DiaryRepository.getCurrentDiary();
        assertEquals("Second", second.getName());
        addSquatToday();

        list = openDiaryList(activity);
        // Row 0 is the first diary; tapping its select area makes it current and closes the list.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.selectArea).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(first, DiaryRepository.getCurrentDiary());
        // Today in the first diary holds none of the Squat logged while Second was current.
        assertTrue(DayRepository.getDayByDate(LocalDate.now()).getExercises().isEmpty());
        assertEquals("D", ((TextView) activity.findViewById(R.id.diaryXView).findViewById(R.id.titleView)).getText().toString());

        list = openDiaryList(activity);
        // The handle opens the row's popup, and clickPopupItem picks rename from it.
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.handle).performClick();
        clickPopupItem(R.id.rename);
        editor = (MaterialDialog) ShadowDialog.getLatestDialog();
        // The editor opens prefilled with the diary's current name.
        assertEquals("Second", ((EditText) editor.findViewById(R.id.name)).getText().toString());
        ((EditText) editor.findViewById(R.id.name)).setText("Gym");
        ((ColorSeekBar) editor.findViewById(R.id.color_ramp)).setColor(0xFF4CAF50);
        // After saving, the adapter's onMove(1, 0) is called directly, moving the renamed diary
        // above the first one without a touch drag.
        press(editor, DialogAction.POSITIVE);
        ((DiaryListAdapter) list.getAdapter()).onMove(1, 0);

        // After reopening, the renamed diary leads the list, and the first diary is still current:
        // reordering does not change the current diary.
        Fixtures.reopen();
        assertEquals("Gym", DbManager.getDiaries().get(0).getName());
        assertEquals(0xFF4CAF50, DbManager.getDiaries().get(0).getColor());
        assertEquals(first, DbManager.getDiaries().get(1));
        assertEquals(first, DiaryRepository.getCurrentDiary());
    }

    /** A fast drag that skips a row moves the diary there, and the others shift, as the list shows it. */
    @Test
    public void dragOverTwoRowsMovesTheDiary() {
        MainActivity activity = Fixtures.startMain();
        DbManager.getRealm().executeTransaction(r -> {
            DiaryRepository.createDiary("B", 0);
            DiaryRepository.createDiary("C", 0);
            DbManager.saveData(r);
        });
        // The callback gets the adapter as its listener and is asked to move row 2 straight onto
        // row 0, the two-row jump a fast drag can produce.
        RecyclerView list = openDiaryList(activity);
        new SwipeCallback((SwipeCallback.SwipeListener) list.getAdapter(), false)
                .onMove(list, list.findViewHolderForAdapterPosition(2), list.findViewHolderForAdapterPosition(0));

        Fixtures.reopen();
        // The order was Diary, B, C; a shift gives C, Diary, B, while a swap of rows 2 and 0 would
        // have left B at index 1.
        assertEquals("C", DbManager.getDiaries().get(0).getName());
        assertEquals("B", DbManager.getDiaries().get(2).getName());
    }

    /** Export as text, as a table and as a data file that opens as a store holding the diary. */
    @Test
    public void exportDiaryAsTextTableAndDataFile() throws Exception {
        Fixtures.resetFileProvider();
        MainActivity activity = Fixtures.startMain();
        addSquatToday();
        // Spinner positions map to formats: 0 text, 1 CSV, 2 data file. The file name is "diary_",
        // the diary name, then the extension.
        assertTrue(export(activity, 0, "diary_Diary.txt").contains("Squat"));
        // The CSV row quotes exercise and group names and writes the weight 100 without quotes.
        assertTrue(export(activity, 1, "diary_Diary.csv").contains("\"Squat\",\"Legs\",100"));

        export(activity, 2, "diary_Diary.dbi");
        // The data file is opened as a Realm of its own, from its folder and name and with the
        // app's migration, apart from the running store.
        File file = BackupUtils.getExportFile("diary_Diary.dbi");
        Realm copy = Realm.getInstance(new RealmConfiguration.Builder().directory(file.getParentFile()).name(file.getName())
                .schemaVersion(24L).migration(new DbManager.SchemaMigration()).build());
        // The copy holds a Data object whose first diary is the exported one, carrying today's
        // Squat.
        Diary exported = copy.where(Data.class).findFirst().getDiaries().get(0);
        assertEquals("Diary", exported.getName());
        assertEquals("Squat", exported.getDays().get(0).getExercises().get(0).getName());
        // Closing releases the second Realm instance before the live store is reopened.
        copy.close();
        Fixtures.reopen();
        // Exporting left the live store as it was: today still has one exercise.
        assertEquals(1, DayRepository.getDayByDate(LocalDate.now()).getExercises().size());
    }

    /** Exports the first diary in the format at the spinner's position; answers the shared file's text. */
    static String export(MainActivity activity, int format, String fileName) throws Exception {
        RecyclerView list = openDiaryList(activity);
        // Row 0 is the only diary, the one named "Diary".
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.handle).performClick();
        clickPopupItem(R.id.exportData);
        MaterialDialog export = (MaterialDialog) ShadowDialog.getLatestDialog();
        ((Spinner) export.findViewById(R.id.export_format_spinner)).setSelection(format);
        press(export, DialogAction.POSITIVE);
        // Advancing the looper a second lets queued export work finish before the started intent
        // is read.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // The started intent carries the send intent in EXTRA_INTENT, as a chooser does.
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The export file is read back as UTF-8 text; for the data file the caller ignores it.
        return new String(Files.readAllBytes(BackupUtils.getExportFile(fileName).toPath()), StandardCharsets.UTF_8);
    }

    /** The current diary is deleted: its days and records go, and the first diary becomes current. */
    @Test
    public void deletingCurrentDiaryTakesItsDaysAndRecordsAndFallsBackToFirst() {
        MainActivity activity = Fixtures.startMain();
        Diary first = DiaryRepository.getCurrentDiary();
        Measure waist = new Measure("waist", new TranslatableString("Waist"));
        // Second becomes current on creation, so the measure record and Squat both go into Second.
        DbManager.getRealm().executeTransaction(r -> {
            DiaryRepository.createDiary("Second", 0xFF4CAF50);
            MeasureRepository.addMeasure(waist);
            MeasureRepository.addMeasureRecord(new MeasureRecord("waist", 80, "", new Date(), null));
            DbManager.saveData(r);
        });
        addSquatToday();
        // Counted across all diaries before deletion; exactly one fewer is expected after it.
        long days = DbManager.getRealm().where(Day.class).count();

        RecyclerView list = openDiaryList(activity);
        // Row 1 is Second, the current diary; deletion is reached from its editor's neutral
        // button.
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.handle).performClick();
        clickPopupItem(R.id.rename);
        press((MaterialDialog) ShadowDialog.getLatestDialog(), DialogAction.NEUTRAL);
        // Confirms the deletion asked for by the neutral press.
        press((MaterialDialog) ShadowDialog.getLatestDialog(), DialogAction.POSITIVE);

        assertEquals(1, DbManager.getDiaries().size());
        // Only Second's today day went; the first diary's days remain.
        assertEquals(days - 1, DbManager.getRealm().where(Day.class).count());
        // The record added while Second was current is removed with it.
        assertEquals(0, DbManager.getRealm().where(MeasureRecord.class).count());
        assertEquals(first, DiaryRepository.getCurrentDiary());
        // The last diary is not offered for deletion.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.handle).performClick();
        // The first diary is now the only one.
        clickPopupItem(R.id.rename);
        assertEquals(View.GONE, ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.NEUTRAL).getVisibility());
        Fixtures.reopen();
        // The fallback to the first diary is stored in the settings, not only held in memory.
        assertEquals(first.getId(), DbManager.getSettings().getCurrentDiaryId());
        // The measure definition survives; only its record went with the diary.
        assertEquals(1, DbManager.getMeasures().size());
    }

    /**
     * Logs a single set of 100 kg for 5 reps under group "Legs", which the CSV check expects next
     * to the name.
     */
    static void addSquatToday() {
        Fixtures.addToDay(LocalDate.now(), Fixtures.exercise("Squat", Fixtures.muscleGroup("Legs"), ExerciseType.WEIGHT_REPS),
                new com.kg.app.calmeria.db.model.Set(100f, 5, WeightUnit.KG));
    }

    /**
     * Width is exact at 1080 and height at most 1920, so the list gets a real size and binds its
     * rows; each call opens a fresh list dialog.
     */
    static RecyclerView openDiaryList(MainActivity activity) {
        shadowOf(activity).clickMenuItem(R.id.menu_diaries);
        ShadowLooper.idleMainLooper();
        RecyclerView list = ShadowDialog.getLatestDialog().findViewById(R.id.list);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 1920);
        return list;
    }
}
