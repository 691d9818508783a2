/*
 * A diary day, keyed by its epoch-day number, with a stored list that mixes exercises (with nested
 * superset members) and separators. Most queries first flatten that list with
 * getListPlainExercises into exercises and members in order. They then filter by muscle group
 * through plainOf and add up sets, reps or volume. getMGs ranks muscle groups by set count for
 * getMGColors and getMGsHtml, and getDurationTimePeriod scans set times for getStatsText. equals
 * and hashCode use only epochDay, so two Day objects of the same date match even when their
 * contents differ.
 */
package com.kg.app.calmeria.db.model;

import android.app.Activity;
import android.util.Pair;

import com.kg.app.calmeria.App;
import com.kg.app.calmeria.R;

import app.core.DbManager;
import app.exercise.model.TimeSpan;
import app.util.AppUtils;

import io.realm.RealmList;
import io.realm.RealmObject;

import org.joda.time.DateTime;
import org.joda.time.LocalDate;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A day of a diary, found by its date (days since 1970-01-01). Its stored list holds the exercises
 * done that day, each with its superset members, and separators between them. Days are equal when
 * their dates are.
 */
public class Day extends RealmObject {

    /**
     * Days since 1970-01-01 as AppUtils.daysSinceEpoch gives them; also used as the hash code.
     */
    private int epochDay;
    private String comment = "";
    /** Duration set by hand in minutes; 0 means it is taken from the sets' times. */
    private int durationMin;
    private RealmList<Exercise> exercises = new RealmList<>();

    public Day() {
    }

    public Day(LocalDate date) {
        this.epochDay = AppUtils.daysSinceEpoch(date);
    }

    /**
     * A copy with copies of the exercises (sets keep their dates).
     */
    public Day(Day src) {
        this.epochDay = src.epochDay;
        this.comment = src.comment;
        this.durationMin = src.durationMin;
        // Each exercise is copied with new Exercise, so the copy's list holds new Exercise
        // objects, not src's.
        for (Exercise exercise : src.exercises) {
            this.exercises.add(new Exercise(exercise));
        }
    }

    public int getEpochDay() {
        return epochDay;
    }

    public LocalDate getLocalDate() {
        return AppUtils.dateFromDayIndex(epochDay);
    }

    public void setLocalDate(LocalDate date) {
        this.epochDay = AppUtils.daysSinceEpoch(date);
    }

    public String getComment() {
        // A null comment reads as empty, so callers can trim it or test its length without a null
        // check.
        return comment == null ? "" : comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setDurationMin(int durationMin) {
        this.durationMin = durationMin;
    }

    public boolean isDurationAuto() {
        return durationMin == 0;
    }

    /**
     * The stored list: exercises with their superset members inside, and separators.
     */
    public RealmList<Exercise> getRawExercises() {
        return exercises;
    }

    /**
     * The exercises of the stored list without the separators (superset members stay inside their
     * exercise).
     */
    public List<Exercise> getExercises() {
        List<Exercise> list = new ArrayList<>();
        // Only top-level separators are dropped; superset members are not added to this list.
        for (Exercise exercise : exercises) {
            if (!exercise.isSeparator()) list.add(exercise);
        }
        return list;
    }

    /**
     * The exercises of the list, each followed by its superset members, without separators.
     */
    public static List<Exercise> getListPlainExercises(List<Exercise> list) {
        // Depth first: [A with member B, separator, C] gives [A, B, C], and a member's own members
        // follow that member.
        List<Exercise> plain = new ArrayList<>();
        for (Exercise exercise : list) {
            if (exercise.isSeparator()) continue;
            plain.add(exercise);
            plain.addAll(getListPlainExercises(exercise.getSupersetExercises()));
        }
        return plain;
    }

    /**
     * The plain exercises with each exercise once (its first occurrence).
     */
    public List<Exercise> getPlainDistinctExercises() {
        List<Exercise> distinct = new ArrayList<>();
        for (Exercise exercise : getListPlainExercises(exercises)) {
            // contains uses Exercise.equals, so the first occurrence is kept, at its position.
            if (!distinct.contains(exercise)) distinct.add(exercise);
        }
        return distinct;
    }

    /**
     * True when the day has no exercises and, if the comment counts, no comment.
     */
    public boolean isDayEmpty(boolean withComment) {
        return getExercises().isEmpty() && (!withComment || getComment().trim().isEmpty());
    }

    /**
     * The last occurrence of the exercise among the plain exercises with its index there,
     * preferring the last one that has sets; null when the exercise is not in the day.
     */
    public Pair<Exercise, Integer> findLastExerciseWithIndexPreferNotEmpty(Exercise exercise) {
        List<Exercise> plain = getListPlainExercises(exercises);
        Pair<Exercise, Integer> last = null;
        // Scans from the end, with indices in the flattened list: for [X with sets, Y, X without
        // sets] it returns (X, 0); if no X has sets it returns the last X.
        for (int i = plain.size() - 1; i >= 0; i--) {
            if (!plain.get(i).equals(exercise)) continue;
            if (!plain.get(i).getSets().isEmpty()) return new Pair<>(plain.get(i), i);
            if (last == null) last = new Pair<>(plain.get(i), i);
        }
        return last;
    }

    /**
     * A null group keeps every plain exercise; otherwise equals picks the exercises whose group
     * matches.
     */
    private List<Exercise> plainOf(MuscleGroup muscleGroup) {
        List<Exercise> list = new ArrayList<>();
        for (Exercise exercise : getListPlainExercises(exercises)) {
            if (muscleGroup == null || muscleGroup.equals(exercise.getMuscleGroup())) list.add(exercise);
        }
        return list;
    }

    /** Volume of the exercises of the group (all exercises for null). */
    public float getVolume(MuscleGroup muscleGroup) {
        float total = 0;
        for (Exercise exercise : plainOf(muscleGroup)) total += exercise.getVolume();
        return total;
    }

    public int getExercisesCount(MuscleGroup muscleGroup) {
        return plainOf(muscleGroup).size();
    }

    public int getSetsCount(MuscleGroup muscleGroup) {
        int total = 0;
        for (Exercise exercise : plainOf(muscleGroup)) total += exercise.getSetsCount();
        return total;
    }

    public int getRepsCount(MuscleGroup muscleGroup) {
        int total = 0;
        for (Exercise exercise : plainOf(muscleGroup)) total += exercise.getReps();
        return total;
    }

    /**
     * The muscle groups of the day's exercises, most sets first (first occurrence first on a tie),
     * at most max of them; with onlyWithSets, exercises without sets are left out.
     */
    public List<MuscleGroup> getMGs(int max, boolean onlyWithSets) {
        // Keeps insertion order; List.sort is stable, so groups with equal counts stay in the
        // order they were first seen.
        Map<MuscleGroup, Integer> setsByGroup = new LinkedHashMap<>();
        for (Exercise exercise : getListPlainExercises(exercises)) {
            // Exercises without a group are skipped; without onlyWithSets, an exercise with no
            // sets still adds its group with a count of 0.
            if (exercise.getMuscleGroup() == null || (onlyWithSets && exercise.getSets().isEmpty())) continue;
            Integer count = setsByGroup.get(exercise.getMuscleGroup());
            setsByGroup.put(exercise.getMuscleGroup(), (count == null ? 0 : count) + exercise.getSetsCount());
        }
        List<MuscleGroup> groups = new ArrayList<>(setsByGroup.keySet());
        // Descending by sets: chest with 3 and back with 5 gives [back, chest], and max 1 then
        // leaves [back].
        groups.sort((a, b) -> Integer.compare(setsByGroup.get(b), setsByGroup.get(a)));
        // The sublist is copied so the result is not a view of groups.
        return groups.size() > max ? new ArrayList<>(groups.subList(0, max)) : groups;
    }

    public List<Integer> getMGColors(Activity activity, int max, boolean onlyWithSets) {
        List<Integer> colors = new ArrayList<>();
        for (MuscleGroup group : getMGs(max, onlyWithSets)) {
            colors.add(group.getColor());
        }
        return colors;
    }

    /**
     * The names of the day's muscle groups, each in its colour, comma separated.
     */
    public String getMGsHtml() {
        StringBuilder sb = new StringBuilder();
        for (MuscleGroup group : getMGs(Integer.MAX_VALUE, false)) {
            if (sb.length() > 0) sb.append(", ");
            // Masks off the alpha and pads to six hex digits: colour 0xFF336699 becomes #336699.
            sb.append(String.format("<font color=\"#%06X\">", 0xFFFFFF & group.getColor()))
                    .append(android.text.TextUtils.htmlEncode(group.getName())).append("</font>");
        }
        return sb.toString();
    }

    /**
     * Exercises, sets, volume (in the unit of the settings) and duration of the day; empty for a
     * day without exercises.
     */
    public String getStatsText() {
        // This check looks at top-level exercises, while the counts below use the flattened list,
        // so superset members count too.
        if (getExercises().isEmpty()) return "";
        StringBuilder sb = new StringBuilder();
        sb.append(App.getStr(R.string.label_exercises)).append(": ").append(getExercisesCount(null));
        sb.append(" · ").append(App.getStr(R.string.label_sets)).append(": ").append(getSetsCount(null));
        float volume = getVolume(null);
        // Volume is shown only when positive, labelled with the weight unit from the settings.
        if (volume > 0) {
            sb.append(" · ").append(App.getStr(R.string.label_volume)).append(": ")
                    .append(AppUtils.formatDecimal(volume)).append(" ")
                    .append(DbManager.getSettings().getUnits().getWeightUnit());
        }
        // isDurationAuto picks the mode, so a hand-set duration replaces the span of set times.
        TimeSpan span = getDurationTimePeriod(isDurationAuto());
        if (span != null && span.minutes() > 0) {
            sb.append(" · ").append(span.minutes()).append(" ").append(App.getStr(R.string.minutes).toLowerCase());
        }
        return sb.toString();
    }

    /**
     * auto: from the first to the last set time of the day, null without sets. Otherwise the hand
     * set duration from the first set time (or the day's start), null when none is set.
     */
    public TimeSpan getDurationTimePeriod(boolean auto) {
        DateTime first = null;
        DateTime last = null;
        for (Exercise exercise : getListPlainExercises(exercises)) {
            for (Set set : exercise.getSets()) {
                // Sets without a date are ignored, so they neither start nor end the span.
                if (set.getDate() == null) continue;
                DateTime time = set.getDateTime();
                if (first == null || time.isBefore(first)) first = time;
                if (last == null || time.isAfter(last)) last = time;
            }
        }
        if (auto) {
            // Sets at 10:00, 10:40 and 11:15 give 10:00 to 11:15, which is 75 minutes; if no set
            // has a date the result is null.
            return first == null ? null : new TimeSpan(first, last);
        }
        // With durationMin 45 and a first set at 10:00 the span is 10:00 to 10:45; without dated
        // sets it starts at midnight of the day.
        if (durationMin <= 0) return null;
        DateTime start = first != null ? first : getLocalDate().toDateTimeAtStartOfDay();
        return new TimeSpan(start, start.plusMinutes(durationMin));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Day && epochDay == ((Day) o).epochDay;
    }

    @Override
    public int hashCode() {
        return epochDay;
    }
}
