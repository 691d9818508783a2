/*
 * Checks how the app starts against its store: a first launch of the main screen, reopening a
 * saved store, opening a store file rewritten to an older schema, and opening a file that cannot
 * be read. The last two tests close the store so its file can be changed on disk, then call
 * DbManager.init again so the open path runs on the edited file. addExerciseWithSetsToday seeds
 * today's data through Fixtures. dropField removes one column from the JSON form of the file.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import app.Fixtures;
import app.data.DayRepository;
import app.data.DiaryRepository;
import app.enums.ExerciseType;
import app.enums.WeightUnit;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.kg.app.calmeria.App;
import com.kg.app.calmeria.R;
import com.kg.app.calmeria.activities.MainActivity;
import com.kg.app.calmeria.db.model.Day;
import com.kg.app.calmeria.db.model.Exercise;
import com.kg.app.calmeria.db.model.Set;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.joda.time.LocalDate;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The start: the store opens (or is made) and the main screen shows today's page of the current diary. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void startShowsTodayOfTheFirstDiary() {
        // setup() takes the activity through its start lifecycle, and idling the main looper runs
        // posted work, so the pager and its fragment exist before the checks.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();

        // A first start leaves exactly one diary, and that diary is the current one.
        assertEquals(1, DbManager.getDiaries().size());
        assertEquals(DbManager.getDiaries().get(0), DiaryRepository.getCurrentDiary());
        assertEquals(LocalDate.now(), activity.getDayPager().getCurrentDate());
        assertNotNull(activity.getDayPager().getCurrentFragment());
        // For the current date the title shows the "today" string, not a formatted date.
        assertEquals(App.getStr(R.string.today), ((TextView) activity.findViewById(R.id.day_title)).getText().toString());
        assertNotNull(activity.findViewById(R.id.buttonA));
    }

    @Test
    public void savedStoreOpensAgainWithItsData() {
        // Two sets are seeded, so the reopened day must bring back both rows, not only the
        // exercise.
        addExerciseWithSetsToday(2);
        Fixtures.reopen();

        Day today = DayRepository.getDayByDate(LocalDate.now());
        assertEquals(1, today.getExercises().size());
        assertEquals("Squat", today.getExercises().get(0).getName());
        assertEquals(2, today.getExercises().get(0).getSets().size());
        assertEquals(1, DbManager.getDiaries().size());
    }

    /** A store of schema version 22 gets set ids (23) and the settings of 24 on open. */
    @Test
    public void olderStoreIsMigrated() throws Exception {
        addExerciseWithSetsToday(2);
        // The store is closed before its file is rewritten, so the edit is not overwritten and
        // init must open the file again.
        DbManager.getRealm().close();
        File file = new File(DbManager.getRealm().getPath());
        // The whole file is parsed as one JSON object, with "version" and "classes" as top-level
        // keys.
        JsonObject root = JsonParser.parseString(Files.readString(file.toPath())).getAsJsonObject();
        root.addProperty("version", 22);
        JsonObject classes = root.getAsJsonObject("classes");
        // Removing the Set id column and its "pk" entry, together with the two Settings columns,
        // makes the file match the version 22 layout, so opening it must run both later steps.
        dropField(classes.getAsJsonObject("Set"), "id");
        classes.getAsJsonObject("Set").remove("pk");
        dropField(classes.getAsJsonObject("Settings"), "instantAddExercise");
        dropField(classes.getAsJsonObject("Settings"), "timerAltSound");
        Files.writeString(file.toPath(), root.toString(), StandardCharsets.UTF_8);

        // Migration happens during this init, on the rewritten file.
        DbManager.init(RuntimeEnvironment.getApplication());

        assertTrue(DbManager.isInitialized());
        // The instantAddExercise column was dropped from the file, so this true value is set while
        // the store opens.
        assertTrue(DbManager.getSettings().isInstantAddExercise());
        Exercise exercise = DayRepository.getDayByDate(LocalDate.now()).getExercises().get(0);
        String first = exercise.getSets().get(0).getId();
        assertNotNull(first);
        // Every migrated set gets an id, and the two ids differ.
        assertNotEquals(first, exercise.getSets().get(1).getId());
    }

    @Test
    public void unreadableStoreIsEmptiedWhenNoReserveBackupExists() throws Exception {
        addExerciseWithSetsToday(1);
        DbManager.getRealm().close();
        // The file is overwritten with text that is not a store, so opening it fails.
        Files.writeString(new File(DbManager.getRealm().getPath()).toPath(), "not a store");

        DbManager.init(RuntimeEnvironment.getApplication());

        // Init reports failure, and today's data from the lost file is not kept: the day is either
        // missing or has no exercises.
        assertFalse(DbManager.isInitialized());
        assertTrue(DayRepository.getDayByDate(LocalDate.now()) == null
                || DayRepository.getDayByDate(LocalDate.now()).getExercises().isEmpty());
    }

    /**
     * Builds the given number of KG sets with 5 reps each; the weights rise by one from 100, so 2
     * sets give 100 and 101.
     */
    static void addExerciseWithSetsToday(int sets) {
        Set[] list = new Set[sets];
        for (int i = 0; i < sets; i++) list[i] = new Set(100f + i, 5, WeightUnit.KG);
        Fixtures.addToDay(LocalDate.now(), Fixtures.exercise("Squat", Fixtures.muscleGroup("Legs"), ExerciseType.WEIGHT_REPS), list);
    }

    /**
     * The field is removed from the table's "fields" declaration and from every row object, so the
     * schema and the rows stay in step.
     */
    static void dropField(JsonObject table, String field) {
        table.getAsJsonObject("fields").remove(field);
        table.getAsJsonArray("rows").forEach(row -> row.getAsJsonObject().remove(field));
    }
}
