/*
 * Works the exercise picker opened from the main screen through the views a user touches: group
 * rows, exercise rows, popup menus, editor dialogs, search and bulk edit. openPicker starts the
 * main activity and returns the picker's RecyclerView. click, Fixtures.tap and drag lay the list
 * out first so view holders exist, and most steps idle the main looper so dialogs and list updates
 * land before the next step. Nested dialogs are found with latestMaterialDialog or
 * latestListDialog, so the order of opens and presses decides which dialog a step acts on. Results
 * are checked on stored objects, some after Fixtures.reopen().
 */
package app.exercises;

import static app.Fixtures.clickPopupItem;
import static app.Fixtures.latestMaterialDialog;
import static app.Fixtures.layout;
import static app.Fixtures.press;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.Fixtures;
import app.core.DbManager;
import app.data.DayRepository;
import app.data.ExerciseRepository;
import app.dialogs.ExerciseSetsDialog;
import app.enums.EquipmentType;
import app.enums.ExerciseType;
import app.enums.StatParam;
import app.enums.WeightUnit;
import app.exercise.model.DiaryPeriod;
import app.util.ExerciseStats;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.kg.app.calmeria.App;
import com.kg.app.calmeria.R;
import com.kg.app.calmeria.activities.MainActivity;
import com.kg.app.calmeria.db.model.Exercise;
import com.kg.app.calmeria.db.model.MuscleGroup;
import com.kg.app.calmeria.db.model.Set;
import com.kg.app.calmeria.db.model.TranslatableString;

import java.util.concurrent.TimeUnit;
import java.util.List;

import org.joda.time.LocalDate;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** The exercise catalogue, opened as a user opens it: the main screen's add button. */
@RunWith(RobolectricTestRunner.class)
public class ExerciseCatalogueTest {

    @Test
    public void browseGroupChooseTwoAndDone() {
        MuscleGroup legs = Fixtures.muscleGroup("Legs");
        Fixtures.exercise("Squat", legs, ExerciseType.WEIGHT_REPS);
        Fixtures.exercise("Lunge", legs, ExerciseType.WEIGHT_REPS);
        // Created before the picker opens so it is listed; kept to check the id carried by the
        // info screen's intent.
        Exercise press = Fixtures.exercise("Leg press", legs, ExerciseType.WEIGHT_REPS);
        RecyclerView list = openPicker();
        Dialog picker = ShadowDialog.getLatestDialog();
        // Row 0 is the Legs group; its action1 opens it, listing the three exercises in creation
        // order.
        click(list, 0, R.id.action1);
        assertEquals(3, list.getAdapter().getItemCount());
        // Taps on titles select rows rather than adding them; the primary button counts the
        // selection.
        Fixtures.tap(list, 0, R.id.textTitle);
        Fixtures.tap(list, 1, R.id.textTitle);
        assertEquals(App.getStr(R.string.btn_choose) + " \u2022 2", ((TextView) picker.findViewById(R.id.primaryButton)).getText().toString());
        // Nothing reaches today before the choice is confirmed, and the day may not exist at all.
        assertTrue(DayRepository.getDayByDate(LocalDate.now()) == null
                || DayRepository.getDayByDate(LocalDate.now()).getExercises().isEmpty());
        // a tap on a picture opens the exercise's info and leaves the selection as it is
        Fixtures.tap(list, 2, R.id.card_view);
        // Row 2 is Leg press; its info opens as a started activity with the exercise id under
        // "EXTRA_ID".
        Intent info = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(press.getId(), info.getStringExtra("EXTRA_ID"));
        // Confirming adds the two selected exercises and closes the picker.
        picker.findViewById(R.id.primaryButton).performClick();
        ShadowLooper.idleMainLooper();

        assertFalse(picker.isShowing());
        // The day's list prints as the exercise names in selection order.
        assertEquals("[Squat, Lunge]", DayRepository.getDayByDate(LocalDate.now()).getExercises().toString());
    }

    /** Search from the group list (debounced), the recent view, and instant add (turned on). */
    @Test
    public void searchRecentAndInstantAdd() {
        // With instant add on, a tap adds an exercise at once and the picker stays open, as the
        // end of the test checks.
        Fixtures.instantAdd(true);
        MuscleGroup legs = Fixtures.muscleGroup("Legs");
        Fixtures.exercise("Squat", legs, ExerciseType.WEIGHT_REPS);
        Exercise lunge = Fixtures.exercise("Walking lunge", legs, ExerciseType.WEIGHT_REPS);
        Fixtures.addToDay(LocalDate.now().minusDays(3), lunge);
        RecyclerView list = openPicker();
        Dialog picker = ShadowDialog.getLatestDialog();

        // The actions are found by their label, so the click does not depend on their position in
        // the container.
        ViewGroup actions = picker.findViewById(R.id.actionsContainer);
        for (int i = 0; i < actions.getChildCount(); i++) {
            View action = actions.getChildAt(i);
            if (((TextView) action.findViewById(R.id.action_text)).getText().equals(App.getStr(R.string.unassigned_exercises))) {
                action.findViewById(R.id.action_button).performClick();
            }
        }
        ShadowLooper.idleMainLooper();
        assertEquals(1, list.getAdapter().getItemCount());
        // Back returns to the group list, where the search field starts hidden.
        picker.findViewById(R.id.backButton).performClick();

        assertEquals(View.GONE, picker.findViewById(R.id.searchText).getVisibility());
        picker.findViewById(R.id.searchToggle).performClick();
        ((EditText) picker.findViewById(R.id.searchText)).setText("lunge walk");
        // The search waits before filtering, so the looper is advanced 600 ms before the count is
        // read; "lunge walk" still matches "Walking lunge" though the words are partial and
        // reordered.
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        assertEquals(1, list.getAdapter().getItemCount());
        // Under instant add this tap adds the exercise without pressing the primary button.
        Fixtures.tap(list, 0, R.id.textTitle);

        assertTrue(picker.isShowing());
        assertEquals("Walking lunge", DayRepository.getDayByDate(LocalDate.now()).getExercises().get(0).getName());
    }

    @Test
    public void createInGroupThenEditEquipmentAndCopy() {
        MuscleGroup legs = Fixtures.muscleGroup("Legs");
        RecyclerView list = openPicker();
        Dialog picker = ShadowDialog.getLatestDialog();
        // Opens Legs; adding from inside a group gives the new exercise that group, as checked
        // below.
        click(list, 0, R.id.action1);
        // Inside a group the add button goes straight to the exercise editor, with no popup.
        picker.findViewById(R.id.addMenuButton).performClick();
        MaterialDialog editor = latestMaterialDialog();
        ((EditText) editor.findViewById(R.id.name)).setText("Squat");
        press(editor, DialogAction.POSITIVE);

        Exercise squat = DbManager.getExercises().get(0);
        assertEquals("Squat", squat.getName());
        assertEquals(legs, squat.getMuscleGroup());
        assertEquals(1, list.getAdapter().getItemCount());

        // Exercise rows open their popup from buttonMenuClick; items are then picked by their
        // visible text.
        click(list, 0, R.id.buttonMenuClick);
        clickPopupItem(App.getStr(R.string.menu_edit));
        editor = latestMaterialDialog();
        // Equipment chips are matched by the enum's toString.
        chip(editor, EquipmentType.BARBELL.toString()).performClick();
        press(editor, DialogAction.POSITIVE);
        assertEquals(EquipmentType.BARBELL, DbManager.getExercises().get(0).getExerciseEquipment());

        // Sets translated text while keeping the plain name, so the copy can be checked to carry
        // both.
        DbManager.getRealm().executeTransaction(realm -> {
            squat.getNameTranslatable().setText(new TranslatableString("Присед"));
            squat.setName("Squat");
        });
        click(list, 0, R.id.buttonMenuClick);
        clickPopupItem(App.getStr(R.string.text_copy));
        // The copy dialog is accepted as offered.
        press(latestMaterialDialog(), DialogAction.POSITIVE);
        assertEquals(2, DbManager.getExercises().size());
        Exercise copy = DbManager.getExercises().get(1);
        // The copy gets a new id but keeps the name, the translation and the equipment.
        assertNotEquals(squat.getId(), copy.getId());
        assertEquals("Squat", copy.getName());
        assertEquals("Присед", copy.getNameTranslatable().getTextRu());
        assertEquals(EquipmentType.BARBELL, copy.getExerciseEquipment());
        assertEquals(2, list.getAdapter().getItemCount());
    }

    /** Job 3 with job 4: a new group from the add menu, its icon from the built-in icons, then renamed from its menu. */
    @Test
    public void newGroupWithIconThenRename() {
        RecyclerView list = openPicker();
        // With no group open, the add button shows a popup that offers a new group.
        ShadowDialog.getLatestDialog().findViewById(R.id.addMenuButton).performClick();
        clickPopupItem(App.getStr(R.string.new_group));
        MaterialDialog editor = latestMaterialDialog();
        ((EditText) editor.findViewById(R.id.name)).setText("Arms");
        // The image opens a dialog of options; its first entry, clicked next, leads to the icon
        // stored below as the cat_machine resource URI.
        editor.findViewById(R.id.exerciseImage).performClick();
        ViewGroup icons = (ViewGroup) latestMaterialDialog().findViewById(R.id.layout_options);
        icons.getChildAt(0).performClick();
        ShadowLooper.idleMainLooper();
        // The editor reference was kept because the latest dialog has changed; pressing it saves
        // name and icon together.
        press(editor, DialogAction.POSITIVE);

        MuscleGroup arms = DbManager.getMuscleGroups().get(0);
        assertEquals("Arms", arms.getName());
        assertEquals(App.getResourceUri(R.drawable.cat_machine), arms.getImgUri());
        assertEquals(1, list.getAdapter().getItemCount());

        // Group rows open their popup from actionMenu, unlike exercise rows.
        click(list, 0, R.id.actionMenu);
        clickPopupItem(App.getStr(R.string.menu_edit));
        editor = latestMaterialDialog();
        ((EditText) editor.findViewById(R.id.name)).setText("Biceps");
        press(editor, DialogAction.POSITIVE);
        Fixtures.reopen();
        assertEquals("Biceps", DbManager.getMuscleGroups().get(0).getName());
        // Renaming keeps the icon chosen before.
        assertEquals(App.getResourceUri(R.drawable.cat_machine), DbManager.getMuscleGroups().get(0).getImgUri());
    }

    /** Job 4: an exercise's image from a web address typed in the picker, then another's image taken from it. */
    @Test
    public void exerciseImageFromWebsiteThenFromAnotherExercise() {
        MuscleGroup legs = Fixtures.muscleGroup("Legs");
        Fixtures.exercise("Squat", legs, ExerciseType.WEIGHT_REPS);
        Exercise lunge = Fixtures.exercise("Lunge", legs, ExerciseType.WEIGHT_REPS);
        RecyclerView list = openPicker();
        click(list, 0, R.id.action1);
        // Row 0 inside Legs is Squat, the first created.
        click(list, 0, R.id.buttonMenuClick);
        clickPopupItem(App.getStr(R.string.menu_edit));
        MaterialDialog editor = latestMaterialDialog();
        editor.findViewById(R.id.exerciseImage).performClick();
        ViewGroup options = (ViewGroup) latestMaterialDialog().findViewById(R.id.layout_options);
        // The second image option asks for an address in an input dialog.
        options.getChildAt(1).performClick();
        MaterialDialog input = latestMaterialDialog();
        input.getInputEditText().setText("https://pics.example/squat.png");
        press(input, DialogAction.POSITIVE);
        // The input is confirmed first, then the editor, so the address is saved with the
        // exercise.
        press(editor, DialogAction.POSITIVE);

        assertEquals(Uri.parse("https://pics.example/squat.png"), DbManager.getExercises().get(0).getImgUri());

        // Row 1 is Lunge.
        click(list, 1, R.id.buttonMenuClick);
        clickPopupItem(App.getStr(R.string.menu_edit));
        editor = latestMaterialDialog();
        editor.findViewById(R.id.exerciseImage).performClick();
        ((ViewGroup) latestMaterialDialog().findViewById(R.id.layout_options)).getChildAt(0).performClick();
        // The first image option opens another exercise browser over the editor; latestListDialog
        // finds it among the shown dialogs.
        ShadowLooper.idleMainLooper();
        RecyclerView others = latestListDialog().findViewById(R.id.list);
        // In that browser Legs is opened and Squat tapped, which copies Squat's image to Lunge.
        click(others, 0, R.id.action1);
        Fixtures.tap(others, 0, R.id.textTitle);
        press(editor, DialogAction.POSITIVE);
        assertEquals(Uri.parse("https://pics.example/squat.png"), lunge.getImgUri());
    }

    /** Favourite from the row menu; two chosen exercises moved to another group in the bulk editor. */
    @Test
    public void favouriteAndBulkMoveToAnotherGroup() {
        MuscleGroup legs = Fixtures.muscleGroup("Legs");
        MuscleGroup back = Fixtures.muscleGroup("Back");
        Exercise squat = Fixtures.exercise("Squat", legs, ExerciseType.WEIGHT_REPS);
        Exercise lunge = Fixtures.exercise("Lunge", legs, ExerciseType.WEIGHT_REPS);
        RecyclerView list = openPicker();
        Dialog picker = ShadowDialog.getLatestDialog();
        // Opens Legs; row 0 is Squat, and the popup item is found by its favourites text.
        click(list, 0, R.id.action1);
        click(list, 0, R.id.buttonMenuClick);
        clickPopupItem(App.getStr(R.string.title_favourites_add));
        assertTrue(squat.isFavourite());

        Fixtures.tap(list, 0, R.id.textTitle);
        Fixtures.tap(list, 1, R.id.textTitle);
        // With two rows selected, the more menu offers the bulk editor.
        picker.findViewById(R.id.moreMenuButton).performClick();
        clickPopupItem(App.getStr(R.string.menu_bulk_edit));
        MaterialDialog bulk = latestMaterialDialog();
        // The group field opens a list of groups; row 1 is Back, created after Legs.
        bulk.findViewById(R.id.muscleGroup).performClick();
        RecyclerView groups = latestMaterialDialog().getRecyclerView();
        // The groups list is laid out first so its holders exist.
        layout(groups);
        groups.findViewHolderForAdapterPosition(1).itemView.performClick();
        ShadowLooper.idleMainLooper();
        press(bulk, DialogAction.POSITIVE);

        assertEquals(back, squat.getMuscleGroup());
        assertEquals(back, lunge.getMuscleGroup());
        // Legs is now empty, so the open group shows no rows.
        assertEquals(0, list.getAdapter().getItemCount());
    }

    /** Transfer from the exercise editor: the source's history goes to the picked target, the source is removed. */
    @Test
    public void transferMovesHistoryAndRemovesSource() {
        MuscleGroup legs = Fixtures.muscleGroup("Legs");
        Exercise squat = Fixtures.exercise("Squat", legs, ExerciseType.WEIGHT_REPS);
        Exercise front = Fixtures.exercise("Front squat", legs, ExerciseType.WEIGHT_REPS);
        // Yesterday's Squat gets two sets, 100 kg × 5 and 90 kg × 8, to be carried over.
        Fixtures.addToDay(LocalDate.now().minusDays(1), squat, new Set(100f, 5, WeightUnit.KG), new Set(90f, 8, WeightUnit.KG));
        RecyclerView list = openPicker();
        click(list, 0, R.id.action1);
        click(list, 0, R.id.buttonMenuClick);
        clickPopupItem(App.getStr(R.string.menu_edit));
        // The editor's delete button starts the transfer by showing a target browser.
        latestMaterialDialog().findViewById(R.id.deleteButton).performClick();
        ShadowLooper.idleMainLooper();
        RecyclerView targets = latestListDialog().findViewById(R.id.list);
        click(targets, 0, R.id.action1);
        // Row 0 in Legs is Squat itself; row 1, Front squat, is the target.
        Fixtures.tap(targets, 1, R.id.textTitle);
        press(latestMaterialDialog(), DialogAction.POSITIVE);

        // Only the target remains in the catalogue.
        assertEquals(List.of(front), DbManager.getExercises());
        // Yesterday's entry now carries the target's name and both sets.
        Exercise done = DayRepository.getDayByDate(LocalDate.now().minusDays(1)).getExercises().get(0);
        assertEquals("Front squat", done.getName());
        assertEquals(2, done.getSets().size());
        // The stats for the target over the default period see the moved sets, so the top weight
        // is 100, checked within 0.01.
        assertEquals(100f, new ExerciseStats(front, new DiaryPeriod(DiaryPeriod.DEFAULT_START, DiaryPeriod.DEFAULT_END))
                .getStatSummary(StatParam.MAX_WEIGHT).value, 0.01f);
    }

    /** Bulk delete of two chosen exercises, then deleting their group removes its remaining exercises. */
    @Test
    public void bulkDeleteThenDeleteGroupWithItsExercises() {
        MuscleGroup legs = Fixtures.muscleGroup("Legs");
        MuscleGroup back = Fixtures.muscleGroup("Back");
        Fixtures.exercise("Squat", legs, ExerciseType.WEIGHT_REPS);
        Fixtures.exercise("Lunge", legs, ExerciseType.WEIGHT_REPS);
        Fixtures.exercise("Step-up", legs, ExerciseType.WEIGHT_REPS);
        Exercise row = Fixtures.exercise("Row", back, ExerciseType.WEIGHT_REPS);
        RecyclerView list = openPicker();
        Dialog picker = ShadowDialog.getLatestDialog();
        click(list, 0, R.id.action1);
        // Squat and Lunge are selected; Step-up in Legs and Row in Back stay out of it.
        Fixtures.tap(list, 0, R.id.textTitle);
        Fixtures.tap(list, 1, R.id.textTitle);
        picker.findViewById(R.id.moreMenuButton).performClick();
        clickPopupItem(App.getStr(R.string.menu_bulk_edit));
        // In the bulk editor the neutral button deletes; the positive press confirms it.
        latestMaterialDialog().getActionButton(DialogAction.NEUTRAL).performClick();
        press(latestMaterialDialog(), DialogAction.POSITIVE);
        assertEquals(2, DbManager.getExercises().size());
        // Legs now shows only Step-up.
        assertEquals(1, list.getAdapter().getItemCount());

        picker.findViewById(R.id.backButton).performClick();
        // Back on the group list, row 0 is Legs; its editor's neutral button deletes the group.
        click(list, 0, R.id.actionMenu);
        clickPopupItem(App.getStr(R.string.menu_edit));
        latestMaterialDialog().getActionButton(DialogAction.NEUTRAL).performClick();
        press(latestMaterialDialog(), DialogAction.POSITIVE);

        assertEquals(List.of(back), DbManager.getMuscleGroups());
        // Step-up went with its group; Row, in Back, remains.
        assertEquals(List.of(row), DbManager.getExercises());
    }

    /** Job 5: planned sets typed as reps, or as minutes for a timed exercise; a tapped set is removed. */
    @Test
    public void plannedSetsAsRepsOrMinutes() {
        MuscleGroup legs = Fixtures.muscleGroup("Legs");
        Exercise squat = Fixtures.exercise("Squat", legs, ExerciseType.WEIGHT_REPS);
        Exercise plank = Fixtures.exercise("Plank", legs, ExerciseType.TIME_REPS);
        MainActivity activity = Fixtures.startMain();
        // A one-element array lets the lambda record the saved exercise, since a lambda cannot
        // assign a local variable.
        Exercise[] saved = new Exercise[1];

        new ExerciseSetsDialog(activity, squat, true, e -> saved[0] = e).showDialog();
        MaterialDialog dialog = latestMaterialDialog();
        // Sets are added in the order 8, 6, 10.
        for (String reps : new String[] {"8", "6", "10"}) {
            ((EditText) dialog.findViewById(R.id.input)).setText(reps);
            dialog.findViewById(R.id.button_add).performClick();
        }
        ((ViewGroup) dialog.findViewById(R.id.exercise_sets_container)).getChildAt(0).findViewById(R.id.set_value).performClick();
        // The tap on the first set's value removed the 8, so 6 and 10 are saved in that order.
        press(dialog, DialogAction.POSITIVE);
        assertEquals(squat, saved[0]);
        assertEquals(2, squat.getSets().size());
        assertEquals(6, squat.getSets().get(0).getReps());
        assertEquals(10, squat.getSets().get(1).getReps());

        new ExerciseSetsDialog(activity, plank, true, e -> { }).showDialog();
        dialog = latestMaterialDialog();
        ((EditText) dialog.findViewById(R.id.input)).setText("2");
        // For a timed exercise the typed 2 counts as minutes: 2 × 60 = 120 seconds are stored.
        dialog.findViewById(R.id.button_add).performClick();
        press(dialog, DialogAction.POSITIVE);
        Fixtures.reopen();
        // Index 1 is Plank, created after Squat.
        assertEquals(120, DbManager.getExercises().get(1).getSets().get(0).getTimeSeconds());
    }

    /** Search words (all must match, in names of the exercise or its group), group, target muscles, equipment, favourites, recent. */
    @Test
    public void searchAndFiltersCombine() {
        MuscleGroup legs = Fixtures.muscleGroup("Legs");
        MuscleGroup back = Fixtures.muscleGroup("Back");
        // Quads is added as a muscle of Legs and then set as Back squat's target muscle.
        MuscleGroup quads = new MuscleGroup("quads", null, 0, new TranslatableString("Quads"));
        DbManager.getRealm().executeTransaction(realm -> legs.getMuscles().add(quads));
        Exercise squat = Fixtures.exercise("Back squat", legs, ExerciseType.WEIGHT_REPS);
        Exercise lunge = Fixtures.exercise("Lunge", legs, ExerciseType.WEIGHT_REPS);
        Exercise row = Fixtures.exercise("Row", back, ExerciseType.WEIGHT_REPS);
        DbManager.getRealm().executeTransaction(realm -> {
            squat.setTargetMuscles(List.of(quads));
            squat.setFavourite(true);
            lunge.setExerciseEquipment(EquipmentType.DOUBLE_WEIGHT);
        });
        // Lunge five days ago, Back squat today and Row forty days ago; the recent filter below
        // keeps the first two and drops Row.
        Fixtures.addToDay(LocalDate.now().minusDays(5), lunge);
        Fixtures.addToDay(LocalDate.now(), squat);
        Fixtures.addToDay(LocalDate.now().minusDays(40), row);
        List<MuscleGroup> none = List.of();

        // "back" matches Back squat by its own name and Row through its group's name.
        assertEquals(List.of(squat, row), ExerciseRepository.filterExercises(null, "back", none, List.of(), false, false));
        // Every word must match, case ignored: "SQU" and "back" together leave only Back squat.
        assertEquals(List.of(squat), ExerciseRepository.filterExercises(null, "SQU back", none, List.of(), false, false));
        // Limiting to Legs drops Row, though its group name matched.
        assertEquals(List.of(squat), ExerciseRepository.filterExercises(legs, "back", none, List.of(), false, false));
        // No name matches "press", so the whole query fails.
        assertEquals(List.of(), ExerciseRepository.filterExercises(null, "back press", none, List.of(), false, false));
        // The muscle filter keeps exercises targeting Quads.
        assertEquals(List.of(squat), ExerciseRepository.filterExercises(legs, "", List.of(quads), List.of(), false, false));
        assertEquals(List.of(lunge), ExerciseRepository.filterExercises(legs, "", none, (List) List.of(EquipmentType.DOUBLE_WEIGHT), false, false));
        // The favourites flag keeps Back squat only.
        assertEquals(List.of(squat), ExerciseRepository.filterExercises(null, "", none, List.of(), true, false));
        assertEquals(List.of(squat, lunge), ExerciseRepository.filterExercises(null, "", none, List.of(), false, true));
    }

    /** Groups and exercises in own order are reordered by a long press and a drag; the order is stored. */
    @Test
    public void dragReordersGroupsAndExercises() {
        MuscleGroup legs = Fixtures.muscleGroup("Legs");
        MuscleGroup back = Fixtures.muscleGroup("Back");
        Exercise squat = Fixtures.exercise("Squat", legs, ExerciseType.WEIGHT_REPS);
        Exercise lunge = Fixtures.exercise("Lunge", legs, ExerciseType.WEIGHT_REPS);
        RecyclerView list = openPicker();
        // Dragging Legs from row 0 onto row 1 puts Back first.
        drag(list, 0, 1);
        assertEquals(List.of(back, legs), DbManager.getMuscleGroups());

        // Legs is now row 1; it is opened and Lunge dragged above Squat.
        click(list, 1, R.id.action1);
        drag(list, 1, 0);
        // Reopening shows both orders were stored.
        Fixtures.reopen();
        assertEquals(List.of(lunge, squat), DbManager.getExercises());
    }

    // ---- helpers

    static RecyclerView openPicker() {
        // Starts the main activity, opens the picker from it and returns the picker's list.
        return Fixtures.openPicker(Fixtures.startMain()).findViewById(R.id.list);
    }

    /** The exercise browser shown last (a picker opened from another dialog). */
    static Dialog latestListDialog() {
        // Walks the shown dialogs from newest to oldest and skips dismissed ones, so a browser
        // over an editor is found even when it is not the latest dialog.
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (dialogs.get(i).isShowing() && dialogs.get(i).findViewById(R.id.list) != null) return dialogs.get(i);
        }
        throw new AssertionError("no exercise browser");
    }

    /**
     * Finds the chip in main_container whose label equals text; a missing chip fails the test with
     * its label.
     */
    static View chip(Dialog dialog, String text) {
        ViewGroup chips = dialog.findViewById(R.id.main_container);
        for (int i = 0; i < chips.getChildCount(); i++) {
            TextView label = chips.getChildAt(i).findViewById(R.id.text);
            if (label.getText().toString().equals(text)) return chips.getChildAt(i);
        }
        throw new AssertionError("no chip " + text);
    }

    /**
     * Lays the list out so the row at pos has a holder, clicks the view id inside it and idles so
     * the result lands.
     */
    static void click(RecyclerView list, int pos, int id) {
        layout(list);
        list.findViewHolderForAdapterPosition(pos).itemView.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Long-presses the row at from and drags it onto the row at to. */
    static void drag(RecyclerView list, int from, int to) {
        layout(list);
        View a = list.findViewHolderForAdapterPosition(from).itemView;
        View b = list.findViewHolderForAdapterPosition(to).itemView;
        // The touch starts at the horizontal and vertical middle of the dragged row.
        float x = a.getWidth() / 2f, y = (a.getTop() + a.getBottom()) / 2f;
        long t = android.os.SystemClock.uptimeMillis();
        // After the down event the looper is idled a second, past the long-press delay, so the row
        // is picked up for dragging.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // Aims a quarter row past the target's middle in the direction of travel; for rows 100
        // high with the target at 100–200, moving down gives 150 + 25 = 175.
        float target = (b.getTop() + b.getBottom()) / 2f + (to > from ? 1 : -1) * b.getHeight() / 4f;
        // Ten moves 20 ms apart bring the touch to the target, with a fresh layout after each so
        // the list sees rows at their new places.
        for (int i = 1; i <= 10; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000 + i * 20, MotionEvent.ACTION_MOVE, x, y + (target - y) * i / 10, 0));
            layout(list);
        }
        // Lifting at the target ends the drag and drops the row there.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 1300, MotionEvent.ACTION_UP, x, target, 0));
    }
}
