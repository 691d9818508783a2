/*
 * Models an exercise stored in Realm that serves both as a catalogue entry and, through the copy
 * constructors, as an entry in a diary day or program workout with its own sets and superset
 * members. Copies share the catalogue entry's dictionary instance id, and equals and hashCode use
 * that id, so history lookups and data transfer find every copy of an entry by plain equality. The
 * history methods filter and sort the current diary's days, then collect the matching occurrences.
 * The statistics methods aggregate the sets, converting weights and distances into the settings'
 * units on every call, and appendExportText writes the text that Program's export strings
 * together.
 */
package com.kg.app.calmeria.db.model;

import android.net.Uri;

import app.core.DbManager;
import app.data.DiaryRepository;
import app.enums.EquipmentType;
import app.enums.ExerciseType;
import app.exercise.model.DiaryPeriod;
import app.exercise.model.ExerciseGroup;
import app.util.AppUtils;
import app.util.RealmUtils;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.Sort;

import org.joda.time.Days;
import org.joda.time.LocalDate;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

/**
 * An exercise of the catalogue (DbManager.getExercises()) or, as a copy with its own id, an entry
 * done on a day or planned in a workout, with its sets and the exercises done with it as a
 * superset. A copy keeps the id of its catalogue entry as its dictionary instance id (a catalogue
 * entry's is its own id), and copies are equal to their catalogue entry (equality by dictionary
 * instance id). A separator is an exercise that only carries a label between exercises of a day.
 */
public class Exercise extends RealmObject implements Comparable<Exercise> {

    /**
     * Random id from AppUtils.randomId in every constructor except the no-argument one, so copies
     * never share it.
     */
    private String id;
    /**
     * Stays null in entries built by the non-copy constructors, so getDictionaryInstanceId falls
     * back to id; only the one-argument copy constructor sets it.
     */
    private String dictionaryInstanceId;
    private TranslatableString name;
    private TranslatableString description;
    /**
     * Defaults to empty, but getComment still maps a stored null to an empty string.
     */
    private String comment = "";
    private String imgUriStr;
    private MuscleGroup muscleGroup;
    /**
     * Holds ids only, resolved in getTargetMuscles, so a muscle that is gone from every group
     * drops out of that result while its id stays here.
     */
    private RealmList<String> targetMusclesIds = new RealmList<>();
    /**
     * Enum ids are stored as longs because Realm has no enum field type; the getters map them back
     * through RealmUtils.enumById.
     */
    private long exerciseTypeId = ExerciseType.WEIGHT_REPS.id;
    private long exerciseEquipmentId = EquipmentType.OTHER.id;
    private RealmList<Set> sets = new RealmList<>();
    /**
     * Nested exercises of the same class; copying, export and transferDataTo all recurse into
     * them.
     */
    private RealmList<Exercise> supersetExercises = new RealmList<>();
    private boolean isDefault;
    private boolean isFavourite;
    private boolean isSeparator;

    public Exercise() {
    }

    /**
     * A separator labelled with the given text.
     */
    public Exercise(String separatorText) {
        // A fresh id and no dictionary instance id mean each separator equals only itself.
        this.id = AppUtils.randomId();
        this.name = new TranslatableString(separatorText);
        this.description = new TranslatableString("");
        // The day list shows and edits a separator's text as its comment.
        this.comment = separatorText;
        this.isSeparator = true;
    }

    public Exercise(TranslatableString name, TranslatableString description, Uri imgUri, MuscleGroup muscleGroup,
                    MuscleGroup[] targetMuscles, ExerciseType exerciseType, EquipmentType exerciseEquipment) {
        this.id = AppUtils.randomId();
        this.name = name;
        this.description = description;
        setImgUri(imgUri);
        this.muscleGroup = muscleGroup;
        // targetMuscles, exerciseType and exerciseEquipment are all dereferenced, so none may be
        // null; an empty array leaves the exercise with no target muscles.
        for (MuscleGroup muscle : targetMuscles) {
            targetMusclesIds.add(muscle.getId());
        }
        this.exerciseTypeId = exerciseType.id;
        this.exerciseEquipmentId = exerciseEquipment.id;
    }

    /**
     * A copy with its own id, bound to the source's dictionary instance: the same texts (renaming
     * the catalogue entry renames its copies), its own sets (with their dates) and superset members.
     */
    public Exercise(Exercise src) {
        // The delegate copies the definition and flags but leaves sets, comment and members empty,
        // so those are filled below.
        this(src, AppUtils.randomId());
        // Read through the getter, so a source without its own dictionary instance id (a catalogue
        // entry) yields the source's id, and the copy then equals its source.
        this.dictionaryInstanceId = src.getDictionaryInstanceId();
        this.comment = src.comment;
        for (Set set : src.sets) {
            // Set's copy constructor stamps the current time, so the source's date is put back
            // right after it.
            Set copy = new Set(set);
            copy.setDate(set.getDate());
            this.sets.add(copy);
        }
        for (Exercise member : src.supersetExercises) {
            // Recursion: each member becomes a copy with its own id and sets, bound to that
            // member's catalogue entry.
            this.supersetExercises.add(new Exercise(member));
        }
    }

    /**
     * A copy of the exercise's definition (the same texts, image, muscles, type, equipment, flags)
     * with the given id, without sets, comment or superset members: an entry for the catalogue.
     */
    public Exercise(Exercise src, String id) {
        // No dictionaryInstanceId is set, so the result equals only exercises whose dictionary
        // instance id is the given id.
        this.id = id;
        this.name = src.name;
        this.description = src.description;
        this.imgUriStr = src.imgUriStr;
        this.muscleGroup = src.muscleGroup;
        // The target list is the fresh empty one from the field initializer, so addAll yields
        // exactly the source's ids.
        this.targetMusclesIds.addAll(src.targetMusclesIds);
        this.exerciseTypeId = src.exerciseTypeId;
        this.exerciseEquipmentId = src.exerciseEquipmentId;
        this.isDefault = src.isDefault;
        this.isFavourite = src.isFavourite;
        this.isSeparator = src.isSeparator;
    }

    public String getId() {
        return id;
    }

    /** The id of the catalogue entry; stores saved before entries had one of their own give the own id. */
    public String getDictionaryInstanceId() {
        return dictionaryInstanceId == null ? id : dictionaryInstanceId;
    }

    /**
     * The catalogue entry of this exercise, or the exercise itself when the catalogue has none
     * (e.g. an exercise of an imported program).
     */
    public Exercise getDictionaryInstance() {
        // Linear scan of the whole catalogue on each call, matching ids against
        // getDictionaryInstanceId, so a catalogue entry finds itself.
        for (Exercise exercise : DbManager.getExercises()) {
            if (exercise.getId().equals(getDictionaryInstanceId())) return exercise;
        }
        return this;
    }

    public String getName() {
        return TranslatableString.textOf(name);
    }

    public void setName(String text) {
        name = TranslatableString.withText(name, text);
    }

    public TranslatableString getNameTranslatable() {
        return name;
    }

    public String getDescription() {
        return TranslatableString.textOf(description);
    }

    public void setDescription(String text) {
        description = TranslatableString.withText(description, text);
    }

    public TranslatableString getDescriptionTranslatable() {
        return description;
    }

    public String getComment() {
        return comment == null ? "" : comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public Uri getImgUri() {
        return AppUtils.parseCdnUri(imgUriStr);
    }

    public void setImgUri(Uri imgUri) {
        // The Uri is kept as a string; a null Uri clears the image.
        this.imgUriStr = imgUri == null ? null : imgUri.toString();
    }

    public MuscleGroup getMuscleGroup() {
        return muscleGroup;
    }

    public void setMuscleGroup(MuscleGroup muscleGroup) {
        this.muscleGroup = muscleGroup;
    }

    public List<String> getTargetMusclesIds() {
        return targetMusclesIds;
    }

    /**
     * The target muscles, looked up by id among the muscles of the muscle groups (own group
     * first); unknown ids are left out.
     */
    public List<MuscleGroup> getTargetMuscles() {
        // The own group's muscles come first so that, when an id occurs in several groups, the
        // first-match break below returns the own group's object.
        List<MuscleGroup> candidates = new ArrayList<>();
        if (muscleGroup != null) candidates.addAll(muscleGroup.getMuscles());
        for (MuscleGroup group : DbManager.getMuscleGroups()) {
            candidates.addAll(group.getMuscles());
        }
        List<MuscleGroup> result = new ArrayList<>();
        // Result order follows targetMusclesIds, not the groups; the cost is ids times candidates.
        for (String muscleId : targetMusclesIds) {
            for (MuscleGroup muscle : candidates) {
                if (muscle.getId().equals(muscleId)) {
                    result.add(muscle);
                    break;
                }
            }
        }
        return result;
    }

    public void setTargetMuscles(List<MuscleGroup> muscles) {
        // Replaces rather than merges; an empty list clears every target muscle.
        targetMusclesIds.clear();
        for (MuscleGroup muscle : muscles) {
            targetMusclesIds.add(muscle.getId());
        }
    }

    public ExerciseType getExerciseType() {
        return RealmUtils.enumById(ExerciseType.class, exerciseTypeId);
    }

    public void setExerciseType(ExerciseType exerciseType) {
        // The id is read from the argument, so a null type is not accepted.
        this.exerciseTypeId = exerciseType.id;
    }

    public EquipmentType getExerciseEquipment() {
        return RealmUtils.enumById(EquipmentType.class, exerciseEquipmentId);
    }

    public void setExerciseEquipment(EquipmentType exerciseEquipment) {
        this.exerciseEquipmentId = exerciseEquipment.id;
    }

    public RealmList<Set> getSets() {
        return sets;
    }

    public void setSets(List<Set> sets) {
        // Replaces the whole list; the given Set objects are added as they are.
        this.sets.clear();
        this.sets.addAll(sets);
    }

    public RealmList<Exercise> getSupersetExercises() {
        return supersetExercises;
    }

    public void setSupersetExercises(List<Exercise> exercises) {
        this.supersetExercises.clear();
        this.supersetExercises.addAll(exercises);
    }

    public boolean isFavourite() {
        return isFavourite;
    }

    public void setFavourite(boolean favourite) {
        this.isFavourite = favourite;
    }

    public boolean isSeparator() {
        return isSeparator;
    }

    // ---- history in the current diary

    private static List<Day> sortedDays(DiaryPeriod period, Sort sort) {
        List<Day> days = new ArrayList<>();
        // Bounds become epoch-day indexes and are compared inclusively, so both the start day and
        // the end day are included.
        int start = AppUtils.daysSinceEpoch(period.start);
        int end = AppUtils.daysSinceEpoch(period.end);
        for (Day day : DiaryRepository.getCurrentDiary().getDays()) {
            if (day.getEpochDay() >= start && day.getEpochDay() <= end) days.add(day);
        }
        // Sorting here gives callers date order, whatever order the diary stores its days in;
        // descending order is this list reversed.
        days.sort((a, b) -> Integer.compare(a.getEpochDay(), b.getEpochDay()));
        if (sort == Sort.DESCENDING) Collections.reverse(days);
        return days;
    }

    private List<Exercise> occurrencesIn(Day day) {
        List<Exercise> found = new ArrayList<>();
        // Matching uses equals, that is the dictionary instance id, so every copy of the same
        // catalogue entry counts, whichever day or workout it was made for.
        for (Exercise exercise : Day.getListPlainExercises(day.getRawExercises())) {
            if (exercise.equals(this)) found.add(exercise);
        }
        return found;
    }

    /**
     * One group per day of the period (current diary) on which this exercise was done, holding
     * that day's occurrences in order, by date in the given direction.
     */
    public List<ExerciseGroup> getHistory(DiaryPeriod period, Sort sort) {
        List<ExerciseGroup> history = new ArrayList<>();
        for (Day day : sortedDays(period, sort)) {
            List<Exercise> found = occurrencesIn(day);
            // Days without an occurrence are skipped, so the result is empty when nothing was done
            // in the period.
            if (!found.isEmpty()) history.add(new ExerciseGroup(found, day.getLocalDate()));
        }
        return history;
    }

    /**
     * The days of the period (current diary) on which this exercise was done.
     */
    public List<Day> getHistoryDays(DiaryPeriod period, Sort sort) {
        List<Day> days = new ArrayList<>();
        for (Day day : sortedDays(period, sort)) {
            // Same filter as getHistory, but it keeps the Day objects instead of grouping
            // occurrences.
            if (!occurrencesIn(day).isEmpty()) days.add(day);
        }
        return days;
    }

    /**
     * The occurrences on the latest day before the given date (any day for a null date, as in a
     * workout of a program), or null when there is none.
     */
    public ExerciseGroup getPrevExercise(LocalDate date) {
        // Subtracting one day excludes the given date itself: for date D the period ends at D − 1.
        // The descending order puts the latest matching day first, which get(0) picks.
        LocalDate end = date == null ? DiaryPeriod.DEFAULT_END : date.minusDays(1);
        List<ExerciseGroup> history = getHistory(new DiaryPeriod(DiaryPeriod.DEFAULT_START, end), Sort.DESCENDING);
        return history.isEmpty() ? null : history.get(0);
    }

    /**
     * Days from the last time (up to today) this exercise was done until today, or -1 if never.
     */
    public int getDaysPast() {
        // Passing tomorrow makes the period end today, so today counts: done today gives 0, and
        // done three days ago gives 3.
        ExerciseGroup last = getPrevExercise(LocalDate.now().plusDays(1));
        return last == null ? -1 : Days.daysBetween(last.getDate(), LocalDate.now()).getDays();
    }

    /**
     * Puts a copy of the target in place of every occurrence of this exercise in the days of all
     * diaries and in the workouts of all programs; each occurrence keeps its sets, comment and
     * superset members. Returns the number of replaced occurrences.
     */
    public int transferDataTo(Exercise target) {
        int count = 0;
        // Every diary, not only the current one, is rewritten, and so is every workout of every
        // program.
        for (Diary diary : DbManager.getDiaries()) {
            for (Day day : diary.getDays()) {
                count += replaceIn(day.getRawExercises(), target);
            }
        }
        for (Program program : DbManager.getPrograms()) {
            for (Workout workout : program.getWorkouts()) {
                count += replaceIn(workout.getExercises(), target);
            }
        }
        return count;
    }

    /**
     * Each item's superset list is handled before the item itself, so replaced members are
     * counted, and a replaced item carries members that are already updated.
     */
    private int replaceIn(List<Exercise> list, Exercise target) {
        int count = 0;
        for (int i = 0; i < list.size(); i++) {
            Exercise item = list.get(i);
            count += replaceIn(item.getSupersetExercises(), target);
            if (item.equals(this)) {
                // The copy constructor binds the replacement to the target's catalogue entry with
                // a new id; its copied sets and members are then discarded in favour of the
                // occurrence's own.
                Exercise replacement = new Exercise(target);
                replacement.sets.clear();
                // The occurrence's Set objects are reused unchanged, keeping their ids and dates.
                replacement.sets.addAll(item.sets);
                replacement.supersetExercises.clear();
                replacement.supersetExercises.addAll(item.supersetExercises);
                replacement.comment = item.comment;
                // If these lists are managed by Realm, writing to them is only allowed inside a
                // Realm write transaction.
                list.set(i, replacement);
                count++;
            }
        }
        return count;
    }

    // ---- values of the sets, weights and distances in the units of the settings

    private float weightOf(Set set) {
        // Settings are read on every call, so each set is converted into the currently chosen
        // unit, whatever unit it was entered in.
        return set.getWeightInUnit(DbManager.getSettings().getUnits().getWeightUnit());
    }

    private float distanceOf(Set set) {
        return set.getDistanceInUnit(DbManager.getSettings().getUnits().getDistanceUnit());
    }

    public int getSetsCount() {
        return sets.size();
    }

    public int getReps() {
        int total = 0;
        for (Set set : sets) total += set.getReps();
        return total;
    }

    public int getTimeSeconds() {
        int total = 0;
        for (Set set : sets) total += set.getTimeSeconds();
        return total;
    }

    public float getDistance() {
        float total = 0;
        // Each set is converted before summing, so sets entered in different units add up in one
        // unit.
        for (Set set : sets) total += distanceOf(set);
        return total;
    }

    /**
     * Weight × reps over the sets, doubled for equipment that counts twice (two weights).
     */
    public float getVolume() {
        float total = 0;
        // Example: three sets of 10 reps at 50 in the settings' unit give 1500, or 3000 for
        // double-volume equipment.
        for (Set set : sets) total += weightOf(set) * set.getReps();
        return getExerciseEquipment().doubleVolume ? total * 2 : total;
    }

    public float getMaxWeight() {
        float max = 0;
        // The maximum starts at 0, so an exercise without sets reports 0; the other maxima below
        // start the same way.
        for (Set set : sets) max = Math.max(max, weightOf(set));
        return max;
    }

    public int getMaxReps() {
        int max = 0;
        for (Set set : sets) max = Math.max(max, set.getReps());
        return max;
    }

    public int getMaxTimeSeconds() {
        int max = 0;
        for (Set set : sets) max = Math.max(max, set.getTimeSeconds());
        return max;
    }

    public float getMaxDistance() {
        float max = 0;
        for (Set set : sets) max = Math.max(max, distanceOf(set));
        return max;
    }

    public float getEstOneRepMax() {
        float max = 0;
        // Each set's estimate comes in the settings' weight unit; for example, 100 for 10 reps
        // gives about 133.3.
        for (Set set : sets) max = Math.max(max, set.getEstOneRepMax(DbManager.getSettings().getUnits().getWeightUnit()));
        return max;
    }

    /** The best speed of a set, in distance units per hour. */
    public float getMaxSpeedHours() {
        float max = 0;
        for (Set set : sets) {
            // Sets without time are skipped to avoid dividing by zero; for example, 5 units in
            // 1500 s give 5 × 3600 / 1500 = 12 per hour.
            if (set.getTimeSeconds() > 0) max = Math.max(max, distanceOf(set) * 3600f / set.getTimeSeconds());
        }
        return max;
    }

    /** The best (shortest) pace of a set, in seconds per distance unit; 0 when no set has one. */
    public float getMaxPaceSeconds() {
        float best = 0;
        for (Set set : sets) {
            float distance = distanceOf(set);
            if (distance > 0 && set.getTimeSeconds() > 0) {
                // Smaller is better, and a best of 0 means none yet, so the first valid pace is
                // always taken; for example, 1500 s over 5 units gives 300 s per unit.
                float pace = set.getTimeSeconds() / distance;
                if (best == 0 || pace < best) best = pace;
            }
        }
        return best;
    }

    public float getMaxRepsPerMin() {
        float max = 0;
        for (Set set : sets) {
            // Example: 30 reps in 90 s give 30 × 60 / 90 = 20 per minute; sets without time are
            // skipped.
            if (set.getTimeSeconds() > 0) max = Math.max(max, set.getReps() * 60f / set.getTimeSeconds());
        }
        return max;
    }

    /**
     * Appends the exercise, its comment and sets, then its superset members one step further in.
     */
    void appendExportText(StringBuilder sb, String indent) {
        // A separator writes only its name between dashes, with no comment, sets or members.
        if (isSeparator) {
            sb.append(indent).append("— ").append(getName()).append(" —\n");
            return;
        }
        sb.append(indent).append(getName()).append("\n");
        if (!getComment().isEmpty()) sb.append(indent).append("  ").append(getComment()).append("\n");
        ExerciseType type = getExerciseType();
        for (int i = 0; i < sets.size(); i++) {
            Set set = sets.get(i);
            List<String> values = new ArrayList<>();
            // Values are written in each set's stored unit, not converted to the settings' units,
            // in the order weight, distance, time, reps, each only when the exercise type has it.
            if (type.hasWeight) values.add(AppUtils.formatDecimal(set.getWeight()) + " " + set.getWeightUnit());
            if (type.hasDistance) values.add(AppUtils.formatDecimal(set.getDistance()) + " " + set.getDistanceUnit());
            if (type.hasTime) values.add(AppUtils.formatDuration(set.getTimeSeconds()));
            if (type.hasReps) values.add("× " + set.getReps());
            // Sets are numbered from 1 and indented two spaces past the exercise name, with values
            // joined by single spaces.
            sb.append(indent).append("  ").append(i + 1).append(". ").append(String.join(" ", values));
            if (!set.getComment().isEmpty()) sb.append(" (").append(set.getComment()).append(")");
            sb.append("\n");
        }
        for (Exercise member : supersetExercises) {
            // Members go four spaces further in than this exercise and their sets two more,
            // recursively for deeper supersets.
            member.appendExportText(sb, indent + "    ");
        }
    }

    @Override
    public int compareTo(Exercise o) {
        // Orders by name ignoring case, independent of equals: two different catalogue entries
        // with the same name compare as 0, and "Squat" sorts together with "squat".
        return getName().compareToIgnoreCase(o.getName());
    }

    @Override
    public boolean equals(Object o) {
        // Compares catalogue identity rather than the row, so a copy on a day equals its catalogue
        // entry and every other copy of it; history lookup and replaceIn rely on this.
        return o instanceof Exercise && Objects.equals(getDictionaryInstanceId(), ((Exercise) o).getDictionaryInstanceId());
    }

    @Override
    public int hashCode() {
        // Hashes the same key that equals compares, so copies of one entry count as a single
        // element in hash sets and maps.
        return Objects.hashCode(getDictionaryInstanceId());
    }

    @Override
    public String toString() {
        return getName();
    }
}
