/*
 * Drives the calculator screen end to end under Robolectric: each test opens CalcsActivity from
 * the main menu or from a set's editor, types into its fields, idles the main looper so the
 * calculations run, and then reads the rendered rows, chips and dialogs. Several tests call
 * Fixtures.reopen and open the screen again, to check what the diary and the stored barbell parts
 * keep between starts. Two tests call RepsCalcFragment.REP_PERCENTAGES and
 * BarbellCalcFragment.computePlates directly, with no UI. The static helpers at the end wrap the
 * repeated steps: open, type, choose, idle and read back.
 */
package app.calmeria.calc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.Fixtures;
import app.core.DbManager;
import app.data.BandRepository;
import app.data.DayRepository;
import app.data.DiaryRepository;
import app.enums.ExerciseType;
import app.enums.Gender;
import app.enums.TrainingGoal;
import app.enums.UnitSystem;
import app.enums.WeightUnit;
import app.util.AppUtils;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.kg.app.calmeria.App;
import com.kg.app.calmeria.R;
import com.kg.app.calmeria.activities.CalcsActivity;
import com.kg.app.calmeria.activities.MainActivity;
import com.kg.app.calmeria.db.model.Band;
import com.kg.app.calmeria.db.model.BarbellPart;
import com.kg.app.calmeria.db.model.Diary;
import com.kg.app.calmeria.db.model.Exercise;
import com.kg.app.calmeria.db.model.Set;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.joda.time.LocalDate;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The calculators (reps, barbell plates, calories), opened from the main menu and from a set. */
@RunWith(RobolectricTestRunner.class)
public class CalculatorsTest {

    @Test
    public void repsCalculatorListsFifteenWeightsAndSavesTheSet() {
        // Each typed value is followed by idle(), so any delayed recalculation has run before the
        // rows are read.
        CalcsActivity calcs = openCalcs(Fixtures.startMain());
        type(calcs, R.id.weight_input, "100");
        type(calcs, R.id.reps_input, "5");

        ViewGroup rows = calcs.findViewById(R.id.sets_container);
        // 100 kg for 5 reps is 89 %, so the one-rep max is 100 / 0.89 = 112.36. The 15-rep row is
        // 112.36 × 0.61 = 68.54.
        assertEquals(15, rows.getChildCount());
        assertRow(rows.getChildAt(0), "1 reps", "112.36", "(100%)");
        assertRow(rows.getChildAt(4), "5 reps", "100", "(89%)");
        assertRow(rows.getChildAt(14), "15 reps", "68.54", "(61%)");
        assertEquals(View.VISIBLE, calcs.findViewById(R.id.reps_hint_container).getVisibility());
        assertEquals(View.GONE, calcs.findViewById(R.id.high_reps_warning).getVisibility());

        // At 13 reps the warning stays hidden; only 16, past the last row, shows it and hides the
        // hint.
        type(calcs, R.id.reps_input, "13");
        assertEquals(View.GONE, calcs.findViewById(R.id.high_reps_warning).getVisibility());
        type(calcs, R.id.reps_input, "16");
        assertEquals(View.GONE, calcs.findViewById(R.id.reps_hint_container).getVisibility());
        assertEquals(View.VISIBLE, calcs.findViewById(R.id.high_reps_warning).getVisibility());
        assertTrue(text(calcs, R.id.high_reps_warning).contains("15 reps"));

        // After reopening, the diary still holds the last typed weight and reps (16), not the
        // first.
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
        // Each side needs (142.5 − 20) / 2 = 61.25 kg. The quarter cannot be made from the plates
        // added so far, so there is no result until the 1.25 plate exists.
        type(calcs, R.id.weight_edit, "142.5");
        assertEquals(App.getStr(R.string.barbell_no_result), text(calcs, R.id.text_hint));
        assertEquals(View.GONE, calcs.findViewById(R.id.result_layout).getVisibility());

        addPart(calcs, R.id.plates_layout, "1.25");
        // 25 + 25 + 10 + 1.25 = 61.25 per side.
        assertEquals(Arrays.asList("25", "25", "10", "1.25"), plates(calcs));
        assertEquals("20 KG " + App.getStr(R.string.barbell_total_bar).toUpperCase(), text(calcs, R.id.text_total));

        // Without the 25 kg plate.
        chip(calcs, R.id.plates_layout, "25").performClick();
        idle();
        assertEquals(Arrays.asList("20", "20", "20", "1.25"), plates(calcs));

        // Editing the bar to 15 kg and deleting it again.
        chip(calcs, R.id.bars_layout, "20").performLongClick();
        MaterialDialog editor = (MaterialDialog) ShadowDialog.getLatestDialog();
        ((EditText) editor.getCustomView().findViewById(R.id.weight_edit)).setText("15");
        editor.getActionButton(DialogAction.POSITIVE).performClick();
        idle();
        // With a 15 kg bar each side needs (142.5 − 15) / 2 = 63.75. Only the sum is checked,
        // because several plate lists reach it.
        assertEquals(63.75f, sum(plates(calcs)), 0);
        chip(calcs, R.id.bars_layout, "15").performLongClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.NEUTRAL).performClick();
        idle();
        assertEquals(0, parts(true).size());
        assertEquals(App.getStr(R.string.barbell_no_result), text(calcs, R.id.text_hint));

        Fixtures.reopen();
        // Seven plates remain after reopening, the disabled 25 one included, because parts(false)
        // does not filter on the enabled state.
        assertEquals(7, parts(false).size());
        assertEquals(142.5f, DiaryRepository.getCurrentDiary().getWorkingWeight(), 0);
    }

    @Test
    public void calorieCalculatorGivesCaloriesAndMacrosAndKeepsTheProfile() throws Exception {
        CalcsActivity calcs = openCalcs(Fixtures.startMain());
        calcs.findViewById(R.id.calc_tab_calories).performClick();
        idle();
        choose(calcs, R.id.gender_spinner, 0);          // male
        choose(calcs, R.id.activity_level_spinner, 2);  // moderate, x1.5
        choose(calcs, R.id.goal_spinner, 0);            // maintain weight
        type(calcs, R.id.age_input, "30");
        type(calcs, R.id.height_cm_input, "180");
        type(calcs, R.id.weight_input, "80");

        // 66.5 + 13.8 * 80 + 5 * 180 - 6.8 * 30 = 1866.5 -> 1866 * 1.5 = 2799 kcal; protein 25-35 %.
        assertEquals(Arrays.asList("2799", "175 - 245", "78 - 109", "210 - 350"), rows(calcs, R.id.macros_container));
        // 214 - 0.8 * 30 = 190: five bands from half of it.
        assertEquals(Arrays.asList("95 - 114", "114 - 133", "133 - 152", "152 - 171", "171 - 190"),
                rows(calcs, R.id.weight_range_container));
        ((ViewGroup) calcs.findViewById(R.id.weight_range_container)).getChildAt(0).performClick();
        // Tapping the first band opens an info dialog with the cutting text.
        assertEquals(App.getStr(R.string.cutting_advanced_info),
                ((MaterialDialog) ShadowDialog.getLatestDialog()).getContentView().getText().toString());
        // A fractional weight: 13.8 * 80.4 = 1109.52 -> 1872 * 1.5 = 2808 kcal.
        type(calcs, R.id.weight_input, "80.4");
        // The activity is finished before reopening, so the profile is saved through its normal
        // exit.
        calcs.finish();

        Fixtures.reopen();
        calcs = openCalcs(Fixtures.startMain());
        // The calories tab is selected again because it was the last one used.
        assertTrue(calcs.findViewById(R.id.calc_tab_calories).isSelected());
        assertEquals("80.4", text(calcs, R.id.weight_input));
        assertEquals(80.4f, DiaryRepository.getCurrentDiary().getWeightKg(), 0);
        assertEquals("180", text(calcs, R.id.height_cm_input));
        assertEquals("30", text(calcs, R.id.age_input));
        assertEquals("2808", rows(calcs, R.id.macros_container).get(0));
    }

    /** Imperial input is converted to cm and kg; a woman's formula; fat loss; the profile comes back unchanged. */
    @Test
    public void calorieFormulaForAWomanInImperialUnits() throws Exception {
        Fixtures.startMain();
        // useUnits is called after a first startMain, because that call must have already created
        // the Settings row that it edits.
        useUnits(UnitSystem.LB_MI);
        CalcsActivity calcs = openCalcs(Fixtures.startMain());
        calcs.findViewById(R.id.calc_tab_calories).performClick();
        idle();
        // With pounds, the kg weight frame is hidden and the lb and feet/inch fields are used
        // instead.
        assertEquals(View.GONE, calcs.findViewById(R.id.weight_kg_frame).getVisibility());
        choose(calcs, R.id.gender_spinner, 1);          // female
        choose(calcs, R.id.activity_level_spinner, 0);  // sedentary, x1.2
        choose(calcs, R.id.goal_spinner, 2);            // lose fat, x0.8
        type(calcs, R.id.age_input, "25");
        type(calcs, R.id.height_feet_input, "5");
        type(calcs, R.id.height_inches_input, "3");
        type(calcs, R.id.weight_lb_input, "154");

        // 160.02 cm, 69.85 kg: 655.1 + 9.6 * 69.85 + 1.9 * 160.02 - 4.7 * 25 = 1512.2 -> 1512 * 1.2 * 0.8 = 1452 kcal.
        assertEquals(Arrays.asList("1452", "145 - 181", "48 - 65", "36 - 109"), rows(calcs, R.id.macros_container));
        // 209 - 0.7 * 25 = 191.5 -> 191.
        assertEquals("96 - 115", rows(calcs, R.id.weight_range_container).get(0));
        calcs.finish();

        Fixtures.reopen();
        Diary diary = DiaryRepository.getCurrentDiary();
        assertEquals(Gender.FEMALE, diary.getGender());
        assertEquals(TrainingGoal.LOSE_FAT, diary.getGoal());
        // 5 ft 3 in = 63 in × 2.54 = 160.02 cm, stored in cm whatever units were shown.
        assertEquals(160.02f, diary.getHeightCm(), 0.01f);
        calcs = openCalcs(Fixtures.startMain());
        // The lb field shows the value as typed, 154, not a value converted back from kg.
        assertEquals("154", text(calcs, R.id.weight_lb_input));
        assertEquals("5", text(calcs, R.id.height_feet_input));
        assertEquals("3", text(calcs, R.id.height_inches_input));
    }

    @Test
    public void calculatorsOpenOnTheLastTabAndWithASetFromTheDay() {
        Exercise squat = Fixtures.exercise("Squat", Fixtures.muscleGroup("Legs"), ExerciseType.WEIGHT_REPS);
        Fixtures.addToDay(LocalDate.now(), squat, new Set(100f, 5, WeightUnit.KG));
        MainActivity main = Fixtures.startMain();
        RecyclerView sets = main.getDayPager().getCurrentFragment().getView().findViewById(R.id.exercise_sets);
        // Tapping the set opens its editor. Pressing apply there starts CalcsActivity carrying the
        // set's weight and reps.
        sets.getChildAt(0).performClick();
        MaterialDialog editor = (MaterialDialog) ShadowDialog.getLatestDialog();
        editor.getCustomView().findViewById(R.id.apply).performClick();

        CalcsActivity calcs = startNext(main);
        assertEquals("100", text(calcs, R.id.weight_input));
        assertEquals("5", text(calcs, R.id.reps_input));
        assertEquals(15, ((ViewGroup) calcs.findViewById(R.id.sets_container)).getChildCount());
        // Opening the calculators from the set does not add a set to the day.
        assertEquals(1, DayRepository.getDayByDate(LocalDate.now()).getExercises().get(0).getSets().size());

        calcs.findViewById(R.id.calc_tab_barbell).performClick();
        idle();
        calcs.finish();
        // Reopened from the menu, the barbell tab comes back, and its weight field takes the 100
        // from the set.
        calcs = openCalcs(main);
        assertTrue(calcs.findViewById(R.id.calc_tab_barbell).isSelected());
        assertEquals("100", text(calcs, R.id.weight_edit));
    }


    /** The fifteen rows follow the factors: the set's reps give the one-rep max; above 15 reps the last factor. */
    @Test
    public void repPercentagesGiveTheRows() {
        float[] factors = RepsCalcFragment.REP_PERCENTAGES;
        List<Set> rows = new Set(100f, 5, WeightUnit.KG).getEstNReps();
        assertEquals(15, rows.size());
        for (int r = 1; r <= 15; r++) {
            assertEquals(r, rows.get(r - 1).getReps());
            // Each row is the one-rep max (weight / factor at the set's reps) times that row's
            // factor. For 100 × 5 that is 100 / factors[4] × factors[r − 1].
            assertEquals(100f / factors[4] * factors[r - 1], rows.get(r - 1).getWeight(), 0.001f);
        }
        // A one-rep set is its own max, and the rows keep the set's unit (LB here).
        assertEquals(80f, new Set(80f, 1, WeightUnit.LB).getEstNReps().get(0).getWeight(), 0);
        assertEquals(WeightUnit.LB, new Set(80f, 1, WeightUnit.LB).getEstNReps().get(3).getWeightUnit());
        // Above 15 reps the last factor is used, so 61 at 20 reps gives 61 / 0.61 = 100.
        assertEquals(61f / 0.61f, new Set(61f, 20, WeightUnit.KG).getEstNReps().get(0).getWeight(), 0.001f);
        // Zero reps gives a zero max instead of a division error.
        assertEquals(0f, new Set(100f, 0, WeightUnit.KG).getEstNReps().get(0).getWeight(), 0);
    }

    /** Per side: the fewest plates win over a greedy pick; the bar alone; weights no plates reach. */
    @Test
    public void plateSearchFindsExactLoadsOrNone() {
        List<BarbellPart> plates = Arrays.asList(plate(5), plate(4), plate(1));
        // A target of 8 is met by 4 + 4 (two plates), where a greedy pick would need 5 + 1 + 1 +
        // 1.
        assertEquals(Arrays.asList(plates.get(1), plates.get(1)), BarbellCalcFragment.computePlates(plates, 8));
        assertEquals(Arrays.asList(plates.get(0), plates.get(0), plates.get(1)), BarbellCalcFragment.computePlates(plates, 14));
        // A target of 0 (the bar alone) is an empty list, while an unreachable or negative target
        // is null. The test keeps the two apart.
        assertTrue(BarbellCalcFragment.computePlates(plates, 0).isEmpty());
        assertNull(BarbellCalcFragment.computePlates(plates, -2.5f));
        assertNull(BarbellCalcFragment.computePlates(plates, 2.1f));
        // 3.75 cannot be made from 5 and 2.5.
        assertNull(BarbellCalcFragment.computePlates(Arrays.asList(plate(5), plate(2.5f)), 3.75f));
        // A zero or negative plate kept from an earlier store is no plate.
        assertEquals(Arrays.asList(plates.get(0)), BarbellCalcFragment.computePlates(Arrays.asList(plate(0), plate(-1), plates.get(0)), 5));
    }

    /** The plate editor refuses weights the search cannot use: zero, negative, not a quarter. */
    @Test
    public void plateEditorRejectsZeroNegativeAndOddWeights() {
        CalcsActivity calcs = openCalcs(Fixtures.startMain());
        calcs.findViewById(R.id.calc_tab_barbell).performClick();
        idle();
        addPart(calcs, R.id.bars_layout, "20");
        for (String weight : new String[]{"0", "-2.5", "1.1"}) {
            addPart(calcs, R.id.plates_layout, weight);
            // The editor stays open after each refused weight, so the dialog is dismissed by hand
            // before the next one.
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
            ShadowDialog.getLatestDialog().dismiss();
        }
        // Only the last toast is checked. It belongs to 1.1, which is not a multiple of 0.25.
        assertEquals(App.getStr(R.string.barbell_weight_quarter_error), ShadowToast.getTextOfLatestToast());
        // The count is of plates only; the 20 kg bar was accepted.
        assertEquals(0, parts(false).size());
        type(calcs, R.id.weight_edit, "40");
        assertEquals(App.getStr(R.string.barbell_no_result), text(calcs, R.id.text_hint));
    }

    /** Switching tabs and leaving right after typing, before the calculations have run. */
    @Test
    public void leavingACalculatorRightAfterTypingDoesNotCrash() {
        MainActivity main = Fixtures.startMain();
        shadowOf(main).clickMenuItem(R.id.menu_calcs);
        ActivityController<CalcsActivity> controller =
                Robolectric.buildActivity(CalcsActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        CalcsActivity calcs = controller.get();
        calcs.findViewById(R.id.calc_tab_barbell).performClick();
        idle();
        addPart(calcs, R.id.bars_layout, "20");
        addPart(calcs, R.id.plates_layout, "20");
        ((EditText) calcs.findViewById(R.id.weight_edit)).setText("60");
        calcs.findViewById(R.id.calc_tab_reps).performClick();
        ShadowLooper.idleMainLooper();
        ((EditText) calcs.findViewById(R.id.reps_input)).setText("5");
        calcs.findViewById(R.id.calc_tab_calories).performClick();
        ShadowLooper.idleMainLooper();
        ((EditText) calcs.findViewById(R.id.height_cm_input)).setText("180");
        ((EditText) calcs.findViewById(R.id.weight_input)).setText("80");
        calcs.getOnBackPressedDispatcher().onBackPressed();
        // The looper runs only after destroy, so any posted calculation runs on a destroyed
        // screen. The test passes if nothing throws.
        controller.pause().stop().destroy();
        idle();
    }

    /** A set made of bands carries the bands' total weight to the calculators. */
    @Test
    public void setOfBandsSendsTheirTotalToTheCalculators() {
        DbManager.getRealm().executeTransaction(realm -> {
            BandRepository.addBand(new Band("light", 10f, WeightUnit.KG, 0xFFFFEB3B));
            BandRepository.addBand(new Band("heavy", 25f, WeightUnit.KG, 0xFFF44336));
        });
        Exercise pull = Fixtures.exercise("Pull", Fixtures.muscleGroup("Back"), ExerciseType.WEIGHT_REPS);
        Fixtures.addToDay(LocalDate.now(), pull, new Set(0f, 8, WeightUnit.KG));
        MainActivity main = Fixtures.startMain();
        RecyclerView sets = main.getDayPager().getCurrentFragment().getView().findViewById(R.id.exercise_sets);
        sets.getChildAt(0).performClick();
        View editor = ((MaterialDialog) ShadowDialog.getLatestDialog()).getCustomView();
        editor.findViewById(R.id.set_bands).performClick();
        ViewGroup bands = editor.findViewById(R.id.list);
        // Every band in the list is selected: 10 + 25 = 35 kg, which replaces the set's own weight
        // of 0.
        for (int i = 0; i < bands.getChildCount(); i++) bands.getChildAt(i).findViewById(R.id.click_area).performClick();
        bands.getChildAt(0).findViewById(R.id.click_area).performLongClick();
        MaterialDialog bandEditor = (MaterialDialog) ShadowDialog.getLatestDialog();
        // A long click opens the editor for an existing band, shown by its Save button. It is
        // dismissed without changes.
        assertEquals(App.getStr(R.string.button_save), bandEditor.getActionButton(DialogAction.POSITIVE).getText().toString());
        bandEditor.dismiss();
        editor.findViewById(R.id.apply).performClick();

        CalcsActivity calcs = startNext(main);
        assertEquals("35", text(calcs, R.id.weight_input));
        assertEquals("8", text(calcs, R.id.reps_input));
    }

    // -- helpers --

    static BarbellPart plate(float weight) {
        // Builds a plate part in kg with a fresh id, for the direct computePlates checks.
        return new BarbellPart(AppUtils.randomId(), weight, WeightUnit.KG, 0xFF000000, 0.5f);
    }

    static CalcsActivity openCalcs(MainActivity main) {
        shadowOf(main).clickMenuItem(R.id.menu_calcs);
        return startNext(main);
    }

    static CalcsActivity startNext(MainActivity main) {
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(CalcsActivity.class.getName(), intent.getComponent().getClassName());
        // setup() takes the activity through create, start and resume before the looper is idled.
        CalcsActivity calcs = Robolectric.buildActivity(CalcsActivity.class, intent).setup().get();
        idle();
        return calcs;
    }

    static void idle() {
        // Advances the main looper clock by one second and runs every task due by then, delayed
        // posts included.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    static void choose(CalcsActivity calcs, int id, int position) {
        ((Spinner) calcs.findViewById(id)).setSelection(position);
        idle();
    }

    /**
     * Reads each child's subtitleView, which holds the value text of the calorie and weight-band
     * rows.
     */
    static List<String> rows(CalcsActivity calcs, int id) {
        List<String> result = new ArrayList<>();
        ViewGroup rows = calcs.findViewById(id);
        for (int i = 0; i < rows.getChildCount(); i++) {
            result.add(((TextView) rows.getChildAt(i).findViewById(R.id.subtitleView)).getText().toString());
        }
        return result;
    }

    /** Stores the unit system in the saved settings and opens the store again, as a new start does. */
    static void useUnits(UnitSystem units) throws Exception {
        // The store file is edited as JSON, so the open store is closed first. It is initialised
        // again afterwards so the new unitsId is read, as on a fresh start.
        DbManager.getRealm().close();
        File file = new File(DbManager.getRealm().getPath());
        JsonObject root = JsonParser.parseString(Files.readString(file.toPath())).getAsJsonObject();
        root.getAsJsonObject("classes").getAsJsonObject("Settings").getAsJsonArray("rows").get(0).getAsJsonObject()
                .addProperty("unitsId", units.id);
        Files.writeString(file.toPath(), root.toString());
        DbManager.init(RuntimeEnvironment.getApplication());
    }

    static void type(CalcsActivity calcs, int id, String text) {
        ((EditText) calcs.findViewById(id)).setText(text);
        idle();
    }

    static String text(CalcsActivity calcs, int id) {
        return ((TextView) calcs.findViewById(id)).getText().toString();
    }

    static void assertRow(View row, String reps, String weight, String percent) {
        assertEquals(reps, ((TextView) row.findViewById(R.id.reps)).getText().toString());
        assertEquals(weight, ((TextView) row.findViewById(R.id.weight)).getText().toString());
        assertEquals(percent, ((TextView) row.findViewById(R.id.percent)).getText().toString());
    }

    /** Presses the "+" after a group's chips and saves the editor with the weight. */
    static void addPart(CalcsActivity calcs, int layout, String weight) {
        ViewGroup group = calcs.findViewById(layout);
        // The group's last child is the add button after its chips.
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
        // A missing chip fails the test with its label, instead of a null pointer later.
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
        // The result includes disabled parts; only bars are split from plates.
        for (BarbellPart part : DbManager.getBarbellParts()) if (part.isBar() == bars) result.add(part);
        return result;
    }
}
