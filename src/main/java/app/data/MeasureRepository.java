/*
 * Measures live in one DbManager list, while their records live per diary. Adding a record and
 * removing a single one act on the current diary, and removing a measure clears its records from
 * every diary.
 */
package app.data;

import com.kg.app.calmeria.db.model.Diary;
import com.kg.app.calmeria.db.model.Measure;
import com.kg.app.calmeria.db.model.MeasureRecord;

import app.core.DbManager;

import io.realm.Sort;

import java.util.List;

import app.util.AppUtils;

public abstract class MeasureRepository {

    public static void addMeasure(Measure measure) {
        AppUtils.addUnique(DbManager.getMeasures(), measure);
    }


    public static void addMeasureRecord(MeasureRecord measureRecord) {
        AppUtils.addUnique(DiaryRepository.getCurrentDiary().getMeasuresRecords(), measureRecord);
    }


    public static void removeMeasure(Measure measure) {
        // удаляем измерения, а также все связанные с ним measureRecords-ы
        DbManager.getMeasures().remove(measure);
        for (Diary diary: DbManager.getDiaries()) {
            // Each diary's records for this measure are found by measureId; the sort direction
            // does not affect what is removed.
            diary.getMeasuresRecords().removeAll(getMeasureRecords(diary, measure, Sort.ASCENDING));
        }
    }


    public static void removeMeasureRecord(MeasureRecord measureRecord) {
        DiaryRepository.getCurrentDiary().getMeasuresRecords().remove(measureRecord);
    }


    /**
     * Records come sorted ascending by date, so the last one is the latest. Returns null when the
     * current diary has none for this measure.
     */
    public static MeasureRecord getLastMeasureRecord(Measure measure) {
        List<MeasureRecord> measureRecords = getMeasureRecordsAscending(measure);
        if (!measureRecords.isEmpty()) {
            return measureRecords.get(measureRecords.size() -1);
        }

        return null;
    }


    /**
     * Realm query on the diary's records, filtered by measureId and sorted by date in the given
     * direction.
     */
    public static List<MeasureRecord> getMeasureRecords(Diary diary, Measure measure, Sort sort) {
        return diary
                .getMeasuresRecords()
                .where().equalTo("measureId", measure.getId())
                .sort("date", sort)
                .findAll();
    }


    public static List<MeasureRecord> getMeasureRecordsAscending(Measure measure) {
        return getMeasureRecords(DiaryRepository.getCurrentDiary(), measure, Sort.ASCENDING);
    }

}
