package app.calmeria.calc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.Fixtures;
import app.core.DbManager;
import app.data.DiaryRepository;
import app.enums.ExerciseType;
import app.enums.WeightUnit;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.kg.app.calmeria.R;
import com.kg.app.calmeria.activities.CalcsActivity;
import com.kg.app.calmeria.activities.MainActivity;
import com.kg.app.calmeria.db.model.BarbellPart;
import com.kg.app.calmeria.db.model.Diary;
import com.kg.app.calmeria.db.model.Set;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.joda.time.LocalDate;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The calculators (reps, barbell plates, calories), opened from the main menu and from a set. */
@RunWith(RobolectricTestRunner.class)
public class CalculatorsTest {

    @Test
    public void repsCalculatorListsFifteenWeightsAndSavesTheSet() {
        CalcsActivity calcs = openCalcs(Fixtures.startMain());
        type(calcs, R.id.weight_input, "100");
        type(calcs, R.id.reps_input, "5");

        ViewGroup rows = calcs.findViewById(R.id.sets_container);
        assertEquals(15, rows.getChildCount());
        assertRow(rows.getChildAt(0), "1 reps", "112.36", "(100%)");
        assertRow(rows.getChildAt(4), "5 reps", "100", "(89%)");
        assertRow(rows.getChildAt(14), "15 reps", "68.54", "(61%)");
        assertEquals(View.VISIBLE, calcs.findViewById(R.id.reps_hint_container).getVisibility());
        assertEquals(View.GONE, calcs.findViewById(R.id.high_reps_warning).getVisibility());

        type(calcs, R.id.reps_input, "16");
        assertEquals(View.GONE, calcs.findViewById(R.id.reps_hint_container).getVisibility());
        assertEquals(View.VISIBLE, calcs.findViewById(R.id.high_reps_warning).getVisibility());

        Fixtures.reopen();
        assertEquals(100f, DiaryRepository.getCurrentDiary().getWorkingWeight(), 0);
        assertEquals(16, DiaryRepository.getCurrentDiary().getReps());
    }

    @Test
    public void barbellCalculatorLoadsPlatesPerSideFromTheEnabledParts() {
        CalcsActivity calcs = openCalcs(Fixtures.startMain());
        calcs.findViewById(R.id.calc_tab_barbell).performClick();
        idle();
        addPart(calcs, R.id.bars_layout, "20");
        for (String plate : new String[]{"25", "20", "15", "10", "5", "2.5"}) addPart(calcs, R.id.plates_layout, plate);
        type(calcs, R.id.weight_edit, "142.5");
        assertEquals(App_str(R.string.barbell_no_result), text(calcs, R.id.text_hint));
        assertEquals(View.GONE, calcs.findViewById(R.id.result_layout).getVisibility());

        addPart(calcs, R.id.plates_layout, "1.25");
        assertEquals(Arrays.asList("25", "25", "10", "1.25"), plates(calcs));
        assertEquals("20 KG " + App_str(R.string.barbell_total_bar).toUpperCase(), text(calcs, R.id.text_total));

        // Disabling the 25 kg plate: 20 + 20 + 15 + 5 + 1.25 per side (fewest plates).
        chip(calcs, R.id.plates_layout, "25").performClick();
        idle();
        assertEquals(5, plates(calcs).size());
        assertEquals(61.25f, sum(plates(calcs)), 0);

        // Editing the bar to 15 kg and deleting it again.
        chip(calcs, R.id.bars_layout, "20").performLongClick();
        MaterialDialog editor = (MaterialDialog) ShadowDialog.getLatestDialog();
        ((EditText) editor.getCustomView().findViewById(R.id.weight_edit)).setText("15");
        editor.getActionButton(DialogAction.POSITIVE).performClick();
        idle();
        assertEquals(63.75f, sum(plates(calcs)), 0);
        chip(calcs, R.id.bars_layout, "15").performLongClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.NEUTRAL).performClick();
        idle();
        assertEquals(0, parts(true).size());
        assertEquals(App_str(R.string.barbell_no_result), text(calcs, R.id.text_hint));

        Fixtures.reopen();
        assertEquals(7, parts(false).size());
        assertEquals(142.5f, DiaryRepository.getCurrentDiary().getWorkingWeight(), 0);
    }

    // -- helpers --

    static CalcsActivity openCalcs(MainActivity main) {
        shadowOf(main).clickMenuItem(R.id.menu_calcs);
        return startNext(main);
    }

    static CalcsActivity startNext(MainActivity main) {
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(CalcsActivity.class.getName(), intent.getComponent().getClassName());
        CalcsActivity calcs = Robolectric.buildActivity(CalcsActivity.class, intent).setup().get();
        idle();
        return calcs;
    }

    static void idle() {
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    static void type(CalcsActivity calcs, int id, String text) {
        ((EditText) calcs.findViewById(id)).setText(text);
        idle();
    }

    static String text(CalcsActivity calcs, int id) {
        return ((TextView) calcs.findViewById(id)).getText().toString();
    }

    static String App_str(int id) {
        return com.kg.app.calmeria.App.getStr(id);
    }

    static void assertRow(View row, String reps, String weight, String percent) {
        assertEquals(reps, ((TextView) row.findViewById(R.id.reps)).getText().toString());
        assertEquals(weight, ((TextView) row.findViewById(R.id.weight)).getText().toString());
        assertEquals(percent, ((TextView) row.findViewById(R.id.percent)).getText().toString());
    }

    /** Presses the "+" after a group's chips and saves the editor with the weight. */
    static void addPart(CalcsActivity calcs, int layout, String weight) {
        ViewGroup group = calcs.findViewById(layout);
        group.getChildAt(group.getChildCount() - 1).performClick();
        MaterialDialog editor = (MaterialDialog) ShadowDialog.getLatestDialog();
        ((EditText) editor.getCustomView().findViewById(R.id.weight_edit)).setText(weight);
        editor.getActionButton(DialogAction.POSITIVE).performClick();
        idle();
    }

    static View chip(CalcsActivity calcs, int layout, String label) {
        ViewGroup group = calcs.findViewById(layout);
        for (int i = 0; i < group.getChildCount(); i++) {
            TextView text = group.getChildAt(i).findViewById(R.id.label);
            if (text != null && text.getText().toString().equals(label)) return group.getChildAt(i);
        }
        throw new AssertionError("no chip " + label);
    }

    static List<String> plates(CalcsActivity calcs) {
        List<String> result = new ArrayList<>();
        ViewGroup layout = calcs.findViewById(R.id.result_layout);
        for (int i = 0; i < layout.getChildCount(); i++) {
            result.add(((TextView) layout.getChildAt(i).findViewById(R.id.text_plate_weight)).getText().toString());
        }
        return result;
    }

    static float sum(List<String> plates) {
        float sum = 0;
        for (String plate : plates) sum += Float.parseFloat(plate);
        return sum;
    }

    static List<BarbellPart> parts(boolean bars) {
        List<BarbellPart> result = new ArrayList<>();
        for (BarbellPart part : DbManager.getBarbellParts()) if (part.isBar() == bars) result.add(part);
        return result;
    }
}
