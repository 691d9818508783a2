/*
 * Tests the body-measure screens end to end. MeasureRecordsActivity is reached from the main menu
 * and lists and charts the records of the chosen measure; dialogs add and edit measures and
 * records, and MeasurePhotoActivity steps through the photos of records. Tests either drive the
 * dialogs or store data directly in a Realm transaction ended by DbManager.saveData, then read
 * views, or read DbManager after Fixtures.reopen. The helpers follow two rules: a RecyclerView
 * must be measured and laid out before its view holders can be found, and a dialog shown by a
 * click exists only after the main looper idles.
 */
package app.measures;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.net.Uri;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.Fixtures;
import app.adapter.MeasureAdapter;
import app.data.DiaryRepository;
import app.data.MeasureRepository;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.github.mikephil.charting.charts.LineChart;
import com.kg.app.calmeria.App;
import com.kg.app.calmeria.R;
import com.kg.app.calmeria.activities.MainActivity;
import com.kg.app.calmeria.activities.MeasurePhotoActivity;
import com.kg.app.calmeria.activities.MeasureRecordsActivity;
import com.kg.app.calmeria.db.model.Measure;
import com.kg.app.calmeria.db.model.MeasureRecord;
import com.kg.app.calmeria.db.model.TranslatableString;

import app.core.DbManager;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.joda.time.LocalDate;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** Body measures: the records screen from the main menu, the list of measures, records and their chart. */
@RunWith(RobolectricTestRunner.class)
public class MeasuresTest {

    @Test
    public void addMeasureWithThreeRecordsListedChartedAndEdited() {
        MainActivity main = Fixtures.startMain();
        shadowOf(main).clickMenuItem(R.id.menu_measures);
        Intent intent = shadowOf(main).getNextStartedActivity();
        // Checks that the menu item starts the records screen, which is then built from that same
        // intent.
        assertEquals(MeasureRecordsActivity.class.getName(), intent.getComponent().getClassName());
        MeasureRecordsActivity activity = Robolectric.buildActivity(MeasureRecordsActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();

        // With no measures the list of measures opens with its editor.
        MaterialDialog editor = (MaterialDialog) ShadowDialog.getLatestDialog();
        ((EditText) editor.findViewById(R.id.name)).setText("Waist");
        Fixtures.press(editor, DialogAction.POSITIVE);
        // The editor was shown over the measures list, so the list is the next-to-last shown
        // dialog; closing it with its negative button must leave the records screen open.
        MaterialDialog measures = (MaterialDialog) ShadowDialog.getShownDialogs().get(ShadowDialog.getShownDialogs().size() - 2);
        Fixtures.press(measures, DialogAction.NEGATIVE);
        assertFalse(activity.isFinishing());
        assertEquals("Waist", DbManager.getMeasures().get(0).getName());

        // Records are dated 10 days ago, 3 days ago and today; the list shows the newest first, so
        // 79 is at position 0 and the commented 80.5 is at position 1.
        addRecord(activity, "81", "", LocalDate.now().minusDays(10));
        addRecord(activity, "80.5", "after holiday", LocalDate.now().minusDays(3));
        addRecord(activity, "79", "", LocalDate.now());

        // Laid out so holders for all three rows are bound before they are read.
        RecyclerView list = layout(activity.findViewById(R.id.measure_records_list));
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("79", value(list, 0));
        assertEquals("after holiday", ((TextView) list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tvComment)).getText().toString());
        LineChart chart = activity.findViewById(R.id.measure_chart);
        assertEquals(View.VISIBLE, chart.getVisibility());
        // The chart holds one data set with an entry per record.
        assertEquals(3, chart.getLineData().getDataSetByIndex(0).getEntryCount());

        // Edits the record at position 1, the 80.5 one; saving must replace it rather than add a
        // fourth record.
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.actionMenu).performClick();
        Fixtures.clickPopupItem(R.id.menuEdit);
        editor = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("80.5", ((EditText) editor.findViewById(R.id.record_value)).getText().toString());
        ((EditText) editor.findViewById(R.id.record_value)).setText("80");
        Fixtures.press(editor, DialogAction.POSITIVE);

        list = layout(activity.findViewById(R.id.measure_records_list));
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("80", value(list, 1));
        // After reopening, the repository still holds exactly three records, so the edit was
        // stored in place.
        Fixtures.reopen();
        assertEquals(3, app.data.MeasureRepository.getMeasureRecordsAscending(DbManager.getMeasures().get(0)).size());
    }

    /** The list of measures, opened from the spinner's last entry: rename, reorder, and delete with its records in every diary. */
    @Test
    public void renameReorderAndDeleteMeasureWithItsRecordsInEveryDiary() {
        Fixtures.startMain();
        Measure waist = new Measure("waist", new TranslatableString("Waist"));
        Measure chest = new Measure("chest", new TranslatableString("Chest"));
        // Stores two measures with one record each, then a second diary, then a waist record added
        // after that diary exists; the final assertions expect no waist record left in either
        // diary.
        DbManager.getRealm().executeTransaction(r -> {
            MeasureRepository.addMeasure(waist);
            MeasureRepository.addMeasure(chest);
            MeasureRepository.addMeasureRecord(new MeasureRecord("waist", 80, "", new Date(), null));
            MeasureRepository.addMeasureRecord(new MeasureRecord("chest", 100, "", new Date(), null));
            DiaryRepository.createDiary("Second", 0xFF4CAF50);
            MeasureRepository.addMeasureRecord(new MeasureRecord("waist", 78, "", new Date(), null));
            DbManager.saveData(r);
        });
        MeasureRecordsActivity activity = Robolectric.buildActivity(MeasureRecordsActivity.class).setup().get();
        Spinner spinner = activity.findViewById(R.id.measure_spinner);
        // The spinner's last entry opens the measures list dialog rather than showing a measure's
        // records.
        spinner.setSelection(spinner.getCount() - 1);
        ShadowLooper.idleMainLooper();
        RecyclerView list = layout(ShadowDialog.getLatestDialog().findViewById(R.id.list));

        // Position 1 is chest, the second measure added; it is renamed, then moved to the top with
        // onMove(1, 0), which puts waist at position 1.
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.actionMenu).performClick();
        Fixtures.clickPopupItem(R.id.menuEdit);
        MaterialDialog editor = (MaterialDialog) ShadowDialog.getLatestDialog();
        ((EditText) editor.findViewById(R.id.name)).setText("Chest (cm)");
        Fixtures.press(editor, DialogAction.POSITIVE);
        ((MeasureAdapter) list.getAdapter()).onMove(1, 0);

        // Edits waist; the editor's neutral button brings up a further dialog, and its positive
        // button confirms removing the measure.
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.actionMenu).performClick();
        Fixtures.clickPopupItem(R.id.menuEdit);
        Fixtures.press((MaterialDialog) ShadowDialog.getLatestDialog(), DialogAction.NEUTRAL);
        Fixtures.press((MaterialDialog) ShadowDialog.getLatestDialog(), DialogAction.POSITIVE);

        Fixtures.reopen();
        // Only the renamed chest remains; the first diary keeps just its chest record and the
        // second diary has none.
        assertEquals(1, DbManager.getMeasures().size());
        assertEquals("Chest (cm)", DbManager.getMeasures().get(0).getName());
        assertEquals(1, DbManager.getDiaries().get(0).getMeasuresRecords().size());
        assertEquals("chest", DbManager.getDiaries().get(0).getMeasuresRecords().get(0).getMeasureId());
        assertTrue(DbManager.getDiaries().get(1).getMeasuresRecords().isEmpty());
    }

    /** A record's photo opens the photo screen, which steps over records without a photo. */
    @Test
    public void photosOfRecordsAreViewedInDateOrder() {
        Fixtures.startMain();
        Uri photo = App.getResourceUri(R.drawable.ic_unknown);
        DbManager.getRealm().executeTransaction(r -> {
            MeasureRepository.addMeasure(new Measure("waist", new TranslatableString("Waist")));
            // Only the oldest and newest records have photos; the 81 record between them has none.
            MeasureRepository.addMeasureRecord(new MeasureRecord("waist", 82, "", LocalDate.now().minusDays(10).toDate(), photo));
            MeasureRepository.addMeasureRecord(new MeasureRecord("waist", 81, "", LocalDate.now().minusDays(5).toDate(), null));
            MeasureRepository.addMeasureRecord(new MeasureRecord("waist", 80, "", LocalDate.now().toDate(), photo));
            DbManager.saveData(r);
        });
        MeasureRecordsActivity records = Robolectric.buildActivity(MeasureRecordsActivity.class).setup().get();
        RecyclerView list = layout(records.findViewById(R.id.measure_records_list));
        // Newest first: position 1 is the 81 record, whose photo view is gone; position 0 is the
        // 80 record, whose photo is opened.
        assertEquals(View.GONE, list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.ivPhoto).getVisibility());
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ivPhoto).performClick();

        Intent intent = shadowOf(records).getNextStartedActivity();
        MeasurePhotoActivity activity = Robolectric.buildActivity(MeasurePhotoActivity.class, intent).setup().get();
        TextView caption = activity.findViewById(R.id.photo_caption);
        // The newest photo has no next, so that button is invisible; previous steps over the 81
        // record without a photo to 82, the oldest, where previous is hidden too.
        assertTrue(caption.getText().toString().endsWith("80"));
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.photo_next).getVisibility());
        activity.findViewById(R.id.photo_previous).performClick();
        assertTrue(caption.getText().toString().endsWith("82"));
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.photo_previous).getVisibility());
    }

    /** The chart's left axis labels the records 82.66, 83.4 and 84.5 in whole steps, each label inside the chart. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void chartAxisLabelsAreWholeStepsWithinTheChart() {
        Fixtures.startMain();
        DbManager.getRealm().executeTransaction(r -> {
            MeasureRepository.addMeasure(new Measure("weight", new TranslatableString("Weight")));
            MeasureRepository.addMeasureRecord(new MeasureRecord("weight", 82.66f, "", LocalDate.now().minusDays(10).toDate(), null));
            MeasureRepository.addMeasureRecord(new MeasureRecord("weight", 83.4f, "", LocalDate.now().minusDays(5).toDate(), null));
            MeasureRepository.addMeasureRecord(new MeasureRecord("weight", 84.5f, "", LocalDate.now().toDate(), null));
            DbManager.saveData(r);
        });
        LineChart chart = Robolectric.buildActivity(MeasureRecordsActivity.class).setup().get().findViewById(R.id.measure_chart);
        Fixtures.layout(chart);
        List<String> labels = new ArrayList<>();
        // Draws onto a canvas that keeps only right-aligned text, the left axis labels here, and
        // checks each label's left edge (x minus its measured width) is not cut off below 0;
        // native graphics mode gives the real text widths this check needs.
        chart.draw(new Canvas(Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                if (paint.getTextAlign() != Paint.Align.RIGHT) return;
                labels.add(text);
                assertTrue(text, x - paint.measureText(text) >= 0);
            }
        });
        // The range 82.66 to 84.5 is labelled in whole steps from 82 up to 85.
        assertEquals(List.of("82", "83", "84", "85"), labels);
    }

    /**
     * Clicks add, idles so the editor dialog exists, fills in value, comment and date, then saves.
     * DatePicker counts months from 0 while Joda's getMonthOfYear counts from 1, so month 3 is
     * passed as 2.
     */
    static void addRecord(MeasureRecordsActivity activity, String value, String comment, LocalDate date) {
        activity.findViewById(R.id.measure_record_add).performClick();
        ShadowLooper.idleMainLooper();
        MaterialDialog editor = (MaterialDialog) ShadowDialog.getLatestDialog();
        ((EditText) editor.findViewById(R.id.record_value)).setText(value);
        ((EditText) editor.findViewById(R.id.record_comment)).setText(comment);
        ((DatePicker) editor.findViewById(R.id.record_date)).updateDate(date.getYear(), date.getMonthOfYear() - 1, date.getDayOfMonth());
        Fixtures.press(editor, DialogAction.POSITIVE);
    }

    /**
     * Reads the tvValue text of a bound row; the list must be laid out first or the holder is
     * null.
     */
    static String value(RecyclerView list, int position) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tvValue)).getText().toString();
    }

    /**
     * Measures exactly 1080 wide and at most 1920 high, then lays out, so RecyclerView binds the
     * visible rows and findViewHolderForAdapterPosition can return them.
     */
    static RecyclerView layout(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 1920);
        return list;
    }
}
