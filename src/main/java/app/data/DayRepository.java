/*
 * Manages the days of diaries. Adding, removing and date lookup act on the current diary, missing
 * days are created inside a Realm transaction, and moving a day copies it to its target and then
 * removes the original.
 */
package app.data;

import com.kg.app.calmeria.db.model.Day;
import com.kg.app.calmeria.db.model.Diary;

import app.core.DbManager;

import app.util.AppUtils;

import org.joda.time.LocalDate;

public abstract class DayRepository {

    public static void addDay(Day day) {
        AppUtils.addUnique(DiaryRepository.getCurrentDiary().getDays(), day);
    }


    public static void removeDay(Day day) {
        DiaryRepository.getCurrentDiary().getDays().remove(day);
    }


    /**
     * Matches on the stored epochDay field, so the date is first converted with
     * AppUtils.daysSinceEpoch. Returns null when the current diary has no such day.
     */
    public static Day getDayByDate(LocalDate localDate) {
        return DiaryRepository.getCurrentDiary().getDays()
                .where()
                .equalTo("epochDay", AppUtils.daysSinceEpoch(localDate))
                .findFirst();
    }


    /**
     * Counts across every diary, not only the current one.
     */
    public static long countDaysWithExercises() {
        int daysCount = 0;
        for (Diary d : DbManager.getDiaries()) {
            for (Day day : d.getDays()) {
                if (!day.getExercises().isEmpty()) {
                    daysCount++;
                }
            }
        }

        return daysCount;
    }


    /**
     * Queries again after the transaction, so the result always comes from the diary's list,
     * whether the day already existed or was just added.
     */
    public static Day getOrCreateDay(LocalDate localDate) {
        // если дня ещё нет, то создаем его
        if (getDayByDate(localDate) == null) {
            DbManager.getRealm().executeTransaction(realm -> {
                Day day = new Day(localDate);
                addDay(day);
                DbManager.saveData(realm);
            });
        }

        return getDayByDate(localDate);
    }


    /**
     * Unlike countDaysWithExercises, this covers one diary and tests the sets under each day's
     * exercises through a Realm query.
     */
    public static long countDaysWithSets(Diary diary) {
        return diary
                .getDays()
              .where()
                .isNotEmpty("exercises.sets")
                .findAll().size();
    }


    // перемещение дня на другую дату
    public static void moveDayToDate(Day day, LocalDate localDate) {
        // The copy is added before the original is removed, and removeDay works on the current
        // diary, so day must belong to it.
        Day newDay = new Day(day);
        newDay.setLocalDate(localDate);
        addDay(newDay);
        removeDay(day);

    }

    // перемещение дня в другой дневник
    public static void moveDayToDiary(Day day, Diary diary) {
        // The copy goes into the target diary, but removal is from the current diary, so day is
        // expected to belong to the current diary.
        Day newDay = new Day(day);
        AppUtils.addUnique(diary.getDays(), newDay);
        removeDay(day);

    }


}
