/*
 * Diary access over DbManager's list together with the current-diary id kept in settings. When
 * that id matches no diary, it is repaired by making the first diary current.
 */
package app.data;

import com.kg.app.calmeria.App;
import com.kg.app.calmeria.db.model.Diary;

import app.core.DbManager;

import io.realm.Realm;

import java.util.List;

public abstract class DiaryRepository {

    public static List<Diary> getDiaries() {
        return DbManager.getDiaries();
    }


    /**
     * Returns the diary whose id matches the saved setting. Otherwise it makes the first diary
     * current inside a Realm transaction, or returns null when there are no diaries.
     */
    public static Diary getCurrentDiary() {
        for (Diary d: getDiaries()) {
            if (d.getId().equals(DbManager.getSettings().getCurrentDiaryId())) {
                return d;
            }
        }

        if (!getDiaries().isEmpty()) {
            Diary diary = getDiaries().get(0);
            // первый дневник становится текущим
            DbManager.getRealm().executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    setCurrentDiaryId(diary.getId());

                    DbManager.saveData(realm);
                }
            });

            return diary;
        }

        return null;
    }


    public static void setCurrentDiaryId(String diaryId) {
        DbManager.getSettings().setCurrentDiaryId(diaryId);
    }


    /**
     * Makes the new diary current immediately. No transaction is opened here, unlike
     * getCurrentDiary.
     */
    public static Diary createDiary(String title, int color) {
        Diary diary = new Diary(title, color);
        getDiaries().add(diary);
        setCurrentDiaryId(diary.getId());

        return diary;
    }


    /**
     * Days and measure records are deleted before the diary object, because its lists cannot be
     * read once it is deleted. The log lines count days with exercises across all diaries before
     * and after.
     */
    public static void deleteDiary(Diary diary) {
        App.log("DAYS BEFORE: " + DayRepository.countDaysWithExercises());
        getDiaries().remove(diary);
        diary.getDays().deleteAllFromRealm();
        diary.getMeasuresRecords().deleteAllFromRealm();
        diary.deleteFromRealm();
        App.log("DAYS AFTER: " + DayRepository.countDaysWithExercises());

    }

}
