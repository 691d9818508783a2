/*
 * A diary's stored data and the code that exports it as text or CSV. Per-workout last dates are
 * packed into strings of the form id:epochDay. getWorkoutDateLast reads them, and
 * updateWorkoutDateLastIfNeeded keeps one entry per workout. Enum choices are stored as nullable
 * ids, with null meaning unset. Both exports go through sortedDays, a sorted copy, so the stored
 * day order is left as it is. equals and hashCode use only the id.
 */
package com.kg.app.calmeria.db.model;

import app.enums.ActivityLevel;
import app.enums.Gender;
import app.enums.TrainingGoal;
import app.util.AppUtils;
import app.util.RealmUtils;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import org.joda.time.LocalDate;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * A diary: its days and measure records, the calculators' values (working weight and reps, body
 * data for the calorie calculator) and, per workout, the date the workout was last done.
 */
public class Diary extends RealmObject {

    @PrimaryKey
    private String id;
    private String name;
    private int color;
    private RealmList<Day> days = new RealmList<>();
    private RealmList<MeasureRecord> measuresRecords = new RealmList<>();
    private String lastProgramId;
    /** "workoutId:epochDay" entries, one per workout done in this diary. */
    private RealmList<String> workoutDatesLast = new RealmList<>();
    /**
     * The calculators' working weight and reps start at 100 and 10 until they are changed.
     */
    private float workingWeight = 100;
    private int reps = 10;
    /**
     * The body data for the calorie calculator stays 0 until it is set.
     */
    private float heightCm;
    private float weightKg;
    private int age;
    /**
     * Nullable so that no choice can be told apart from a chosen one; the getters and setters map
     * null both ways.
     */
    private Long activityLevelId;
    private Long genderId;
    private Long goalId;

    public Diary() {
    }

    public Diary(String name, int color) {
        // A random id is the primary key and the only field equals compares.
        this.id = AppUtils.randomId();
        this.name = name;
        this.color = color;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public RealmList<Day> getDays() {
        return days;
    }

    public RealmList<MeasureRecord> getMeasuresRecords() {
        return measuresRecords;
    }

    public String getLastProgramId() {
        return lastProgramId;
    }

    public void setLastProgramId(String lastProgramId) {
        this.lastProgramId = lastProgramId;
    }

    /**
     * The date the workout was last done in this diary, or null when it never was.
     */
    public LocalDate getWorkoutDateLast(Workout workout) {
        // The colon is part of the prefix, so workout id w1 does not match an entry of w10;
        // "w1:19000" yields epoch day 19000.
        String prefix = workout.getId() + ":";
        for (String entry : workoutDatesLast) {
            if (entry.startsWith(prefix)) {
                return AppUtils.dateFromDayIndex(Integer.parseInt(entry.substring(prefix.length())));
            }
        }
        return null;
    }

    /**
     * Records the date for the workout unless a later date is recorded already.
     */
    public void updateWorkoutDateLastIfNeeded(Workout workout, LocalDate date) {
        LocalDate last = getWorkoutDateLast(workout);
        // With 19000 recorded, a date of 18999 or 19000 leaves it as it is, while 19001 replaces
        // the entry.
        if (last != null && !last.isBefore(date)) return;
        String prefix = workout.getId() + ":";
        // The workout's old entry is removed before the new one is appended, so each workout keeps
        // one entry.
        for (int i = 0; i < workoutDatesLast.size(); i++) {
            if (workoutDatesLast.get(i).startsWith(prefix)) {
                workoutDatesLast.remove(i);
                break;
            }
        }
        workoutDatesLast.add(prefix + AppUtils.daysSinceEpoch(date));
    }

    public float getWorkingWeight() {
        return workingWeight;
    }

    public void setWorkingWeight(float workingWeight) {
        this.workingWeight = workingWeight;
    }

    public int getReps() {
        return reps;
    }

    public void setReps(int reps) {
        this.reps = reps;
    }

    public float getHeightCm() {
        return heightCm;
    }

    public void setHeightCm(float heightCm) {
        this.heightCm = heightCm;
    }

    public float getWeightKg() {
        return weightKg;
    }

    public void setWeightKg(float weightKg) {
        this.weightKg = weightKg;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public ActivityLevel getActivityLevel() {
        return activityLevelId == null ? null : RealmUtils.enumById(ActivityLevel.class, activityLevelId);
    }

    public void setActivityLevel(ActivityLevel activityLevel) {
        this.activityLevelId = activityLevel == null ? null : activityLevel.id;
    }

    public Gender getGender() {
        return genderId == null ? null : RealmUtils.enumById(Gender.class, genderId);
    }

    public void setGender(Gender gender) {
        this.genderId = gender == null ? null : gender.id;
    }

    public TrainingGoal getGoal() {
        return goalId == null ? null : RealmUtils.enumById(TrainingGoal.class, goalId);
    }

    public void setGoal(TrainingGoal goal) {
        this.goalId = goal == null ? null : goal.id;
    }

    /**
     * The diary as text: each day with exercises, oldest first, with its comment, then each
     * exercise (superset members indented) with its comment and sets.
     */
    public String getExportPlainText() {
        StringBuilder sb = new StringBuilder(name).append("\n");
        for (Day day : sortedDays()) {
            // Days without top-level exercises are skipped, even when they have a comment.
            if (day.getExercises().isEmpty()) continue;
            sb.append("\n").append(AppUtils.formatDate(day.getLocalDate(), false)).append("\n");
            // Only a non-empty comment gets its own line under the date.
            if (day.getComment() != null && !day.getComment().isEmpty()) {
                sb.append(day.getComment()).append("\n");
            }
            for (Exercise exercise : day.getExercises()) {
                exercise.appendExportText(sb, "");
            }
        }
        return sb.toString();
    }

    /**
     * One CSV row per set: date, exercise, muscle group, weight, weight unit, reps, time in
     * seconds, distance, distance unit, set type, comment.
     */
    public String getExportCsvText() {
        // Header row; every row below uses this column order.
        StringBuilder sb = new StringBuilder("date,exercise,muscle_group,weight,weight_unit,reps,time_seconds,distance,distance_unit,set_type,comment\n");
        for (Day day : sortedDays()) {
            // Flattened, so superset members each give their own rows; days without exercises add
            // no rows.
            for (Exercise exercise : Day.getListPlainExercises(day.getExercises())) {
                for (Set set : exercise.getSets()) {
                    // The date comes from LocalDate.toString (yyyy-MM-dd) and numbers are written
                    // unquoted; text columns go through csv.
                    sb.append(day.getLocalDate()).append(',')
                            .append(csv(exercise.getName())).append(',')
                            .append(csv(exercise.getMuscleGroup() == null ? "" : exercise.getMuscleGroup().getName())).append(',')
                            .append(AppUtils.formatDecimal(set.getWeight())).append(',')
                            .append(csv(set.getWeightUnit().toString())).append(',')
                            .append(set.getReps()).append(',')
                            .append(set.getTimeSeconds()).append(',')
                            .append(AppUtils.formatDecimal(set.getDistance())).append(',')
                            .append(csv(set.getDistanceUnit().toString())).append(',')
                            .append(csv(set.getDifficulty().toString())).append(',')
                            .append(csv(set.getComment())).append('\n');
                }
            }
        }
        return sb.toString();
    }

    private List<Day> sortedDays() {
        // Sorts a copy, ascending by epochDay, so the stored days keep their order.
        List<Day> sorted = new ArrayList<>(days);
        sorted.sort((a, b) -> Integer.compare(a.getEpochDay(), b.getEpochDay()));
        return sorted;
    }

    private static String csv(String value) {
        if (value == null) return "";
        // Quotes the value and doubles inner quotes, so He said "hi" becomes "He said ""hi""" and
        // commas stay inside one column; null becomes an empty, unquoted field.
        return "\"" + value.replace("\"", "\"\"") + "\"";
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Diary && Objects.equals(id, ((Diary) o).id);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(id);
    }

    @Override
    public String toString() {
        return name;
    }
}
