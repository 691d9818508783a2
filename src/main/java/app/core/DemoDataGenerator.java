/*
 * Fills the current diary with random training data for demonstration: about half of the last 2000
 * days get a day of exercises with sets, and about half of the measures get records over recent
 * weeks. Days are built in memory and handed to DayRepository one at a time, while measure records
 * go straight to MeasureRepository. Exercises are chosen from the catalogue held by DbManager, and
 * set units follow its current settings. The addWorkout helper attaches a new workout with the
 * given exercises, in order, to a program and returns it.
 */
package app.core;

import app.data.DayRepository;
import app.data.DiaryRepository;
import app.data.MeasureRepository;
import app.enums.SetType;

import com.kg.app.calmeria.App;
import com.kg.app.calmeria.db.model.Day;
import com.kg.app.calmeria.db.model.Diary;
import com.kg.app.calmeria.db.model.Exercise;
import com.kg.app.calmeria.db.model.Measure;
import com.kg.app.calmeria.db.model.MeasureRecord;
import com.kg.app.calmeria.db.model.Program;
import com.kg.app.calmeria.db.model.Set;
import com.kg.app.calmeria.db.model.TranslatableString;
import com.kg.app.calmeria.db.model.Workout;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import org.joda.time.LocalDate;

public abstract class DemoDataGenerator {

    private static Workout addWorkout(Program program, TranslatableString name, Exercise... exercises) {
        Workout workout = new Workout(name);
        Collections.addAll(workout.getExercises(), exercises);
        program.getWorkouts().add(workout);
        return workout;
    }

    /**
     * Генерация тренировочных данных в текущий дневник.
     */
    public static void generateDemoData(Realm realm) {
        // With no current diary nothing is changed; otherwise its existing days are cleared, so
        // each run replaces the previous data.
        Diary diary = DiaryRepository.getCurrentDiary();
        // Проверка
        if (diary == null)
            return;
        // Очистка
        diary.getDays().clear();
        // Добавление дней
        Random random = new Random();
        // Index i counts days back from today, so days range from today to 1999 days ago.
        for (int i = 0; i < 2000; i++) {
            if (random.nextBoolean()) continue;
            Day day = new Day(LocalDate.now().minusDays(i));
            day.setComment(random.nextInt(3) == 0 ? "Комментарий к дню" : "");
            List<Exercise> exerciseList = new ArrayList<>();
            // The bound is drawn again at each check, so the count of exercises is random but not
            // evenly spread over 3 to 12; the same holds for the sets loop.
            for (int j = 0; j < random.nextInt(10) + 3; j++) {
                Exercise exercise = new Exercise(DbManager.getExercises().get(random.nextInt(DbManager.getExercises().size())));
                for (int s = 0; s < random.nextInt(3) + 3; s++) {
                    Set set;
                    // Ranges by type: TIME_REPS gives 10–509 and 10–19; TIME_WEIGHT gives 10–509
                    // and 0–9 in the weight unit; WEIGHT_REPS gives 20–39 and 10–19 in the weight
                    // unit; TIME_DISTANCE gives 10–509 and 0–9 in the distance unit.
                    switch (exercise.getExerciseType()) {
                        case TIME_REPS:
                            set = new Set(random.nextInt(500) + 10, random.nextInt(10) + 10);
                            break;
                        case TIME_WEIGHT:
                            set = new Set(random.nextInt(500) + 10, (float) random.nextInt(10), DbManager.getSettings().getUnits().getWeightUnit());
                            break;
                        case WEIGHT_REPS:
                            set = new Set(random.nextInt(20) + 20.0F, random.nextInt(10) + 10, DbManager.getSettings().getUnits().getWeightUnit());
                            break;
                        case TIME_DISTANCE:
                            set = new Set(random.nextInt(500) + 10, random.nextInt(10), DbManager.getSettings().getUnits().getDistanceUnit());
                            break;
                        default:
                            set = null;
                    }
                    // Each set is timed between 08:00 and 17:59 on its day, from 8 hours plus 0 to
                    // 599 minutes.
                    set.setDate(day.getLocalDate().toDateTimeAtStartOfDay().plusHours(8).plusMinutes(random.nextInt(600)).toDate());
                    set.setDifficulty(SetType.values()[random.nextInt(SetType.values().length)]);
                    exercise.getSets().add(set);
                }
                // One time in ten an exercise is attached as a superset of an earlier exercise of
                // the same day instead of standing alone; the first one is always top-level.
                if (random.nextInt(10) == 0 && exerciseList.size() > 0)
                    exerciseList.get(random.nextInt(exerciseList.size())).getSupersetExercises().add(exercise);
                else
                    exerciseList.add(exercise);
            }
            day.getRawExercises().addAll(exerciseList);
            DayRepository.addDay(day);
        }
        // Добавление измерений
        for (Measure measure : DbManager.getMeasures()) {
            if (random.nextBoolean()) continue;
            // Records fall every second day, from today to 38 days ago, each kept about half the
            // time, with a value of 0–99.
            for (int i = 0; i < 20; i++)
                if (!random.nextBoolean())
                    MeasureRepository.addMeasureRecord(new MeasureRecord(measure.getId(), random.nextInt(100), random.nextBoolean() ? "" : "Комментарий к замеру!",
                            LocalDate.now().minusDays(i * 2).toDate(), null));
        }
        App.showMessage("GEN'd!", App.MessageType.DEFAULT);
    }

    /**
     * DbManager marks the demo data dirty for a new store and for a store raised to settings
     * version 12, so that it gets generated: a dirty mark generates it at once into the current
     * diary through the open Realm (inside DbManager's transaction). Without a current diary
     * generateDemoData leaves the store as it is.
     */
    public static void markDirty(boolean dirty) {
        // Only a true flag generates data; false leaves the store untouched.
        if (dirty) {
            generateDemoData(DbManager.getRealm());
        }
    }

}
