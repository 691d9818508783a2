package app;

import android.view.View;

import androidx.core.content.FileProvider;

import app.core.DbManager;
import app.data.DayRepository;
import app.data.ExerciseRepository;
import app.enums.EquipmentType;
import app.enums.ExerciseType;
import app.util.AppUtils;
import app.util.ViewHelpers;

import com.kg.app.calmeria.activities.MainActivity;
import com.kg.app.calmeria.db.model.Day;
import com.kg.app.calmeria.db.model.Exercise;
import com.kg.app.calmeria.db.model.MuscleGroup;
import com.kg.app.calmeria.db.model.Set;
import com.kg.app.calmeria.db.model.TranslatableString;

import org.joda.time.LocalDate;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

/** Shared steps of the tests: start the main screen, fill the catalogue and days, restart the store. */
public final class Fixtures {

    private Fixtures() {
    }

    public static MainActivity startMain() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /**
     * A press on one of the add buttons that ViewHelpers.setupActionButtons binds; their one-second gap
     * between presses is measured in real time, so it is opened first.
     */
    public static void pressActionButton(View button) {
        ReflectionHelpers.setStaticField(ViewHelpers.class, "lastClickMillis", 0L);
        button.performClick();
        ShadowLooper.idleMainLooper();
    }

    /** The FileProvider keeps the roots of the first test's files folder in a static cache: clear it. */
    public static void resetFileProvider() {
        ((java.util.Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
    }

    /** Instant add: each exercise tapped in the picker goes into the day at once (off in a new store). */
    public static void instantAdd(boolean on) {
        DbManager.getRealm().executeTransaction(realm -> ReflectionHelpers.setField(DbManager.getSettings(), "instantAddExercise", on));
    }

    /** A muscle group in the catalogue. */
    public static MuscleGroup muscleGroup(String name) {
        MuscleGroup[] group = new MuscleGroup[1];
        DbManager.getRealm().executeTransaction(realm -> {
            group[0] = ExerciseRepository.addMuscleGroup(new MuscleGroup(AppUtils.randomId(), null, 0xFF3F51B5,
                    new TranslatableString(name)));
            DbManager.saveData(realm);
        });
        return group[0];
    }

    /** An exercise of the given type in the catalogue, under the group. */
    public static Exercise exercise(String name, MuscleGroup group, ExerciseType type) {
        Exercise[] exercise = new Exercise[1];
        DbManager.getRealm().executeTransaction(realm -> {
            exercise[0] = ExerciseRepository.addExercise(new Exercise(new TranslatableString(name),
                    new TranslatableString(""), null, group, new MuscleGroup[0], type, EquipmentType.BARBELL), false);
            DbManager.saveData(realm);
        });
        return exercise[0];
    }

    /** A copy of the exercise with the given sets added to the day of the date. */
    public static Exercise addToDay(LocalDate date, Exercise exercise, Set... sets) {
        Day day = DayRepository.getOrCreateDay(date);
        Exercise copy = new Exercise(exercise);
        DbManager.getRealm().executeTransaction(realm -> {
            copy.getSets().clear();
            for (Set set : sets) copy.getSets().add(set);
            day.getRawExercises().add(copy);
            DbManager.saveData(realm);
        });
        return copy;
    }

    /** Closes the store and opens it again from its file, as a new start of the program does. */
    public static void reopen() {
        DbManager.getRealm().close();
        DbManager.init(RuntimeEnvironment.getApplication());
    }
}
