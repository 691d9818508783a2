/*
 * Defines the statistics that can be computed for an exercise and picks, for each exercise type,
 * which of them apply and in what order. getStatParamsForExercise switches on the exercise's type
 * and hands off to one private builder per type. Each builder returns a fresh array on every call,
 * and the showTotal flag chooses between its two lists.
 */
package app.enums;

import app.exercise.model.Identifiable;
import com.kg.app.calmeria.R;
import com.kg.app.calmeria.db.model.Exercise;
import com.kg.app.calmeria.db.model.TranslatableString;

public enum StatParam implements Identifiable {
    EST_ONE_REP_MAX(0, R.string.statistics_estimated_one_rep_max),
    MAX_VOLUME(1, R.string.statistics_max_volume),
    MAX_WEIGHT(2, R.string.statistics_max_weight),
    MAX_REPS(3, R.string.statistics_max_reps),
    TOTAL_SETS(4, R.string.statistics_total_sets),
    TOTAL_REPS(5, R.string.statistics_total_reps),
    TOTAL_VOLUME(6, R.string.statistics_total_volume),
    TOTAL_WORKOUTS(7, R.string.statistics_total_workouts),
    MAX_SPEED(8, R.string.statistics_max_speed),
    MAX_TIME(9, R.string.statistics_max_time),
    MAX_DISTANCE(10, R.string.statistics_max_distance),
    /**
     * MAX_PACE is declared after MAX_DISTANCE but has id 15, so ids do not follow declaration
     * order; ids 0 to 15 are each used once.
     */
    MAX_PACE(15, R.string.statistics_max_pace),
    TOTAL_TIME(11, R.string.statistics_total_time),
    TOTAL_DISTANCE(12, R.string.statistics_total_distance),
    VOLUME(13, R.string.statistics_volume),
    MAX_REPS_PER_MIN(14, R.string.statistics_max_reps_per_min);


    public long id;
    /**
     * Private, so the label is reachable only through toString.
     */
    private TranslatableString name;


    StatParam(long id, int nameResId) {
        this.id = id;
        this.name = new TranslatableString(nameResId);
    }

    /**
     * The exercise and its type must be non-null, since a switch on a null enum throws
     * NullPointerException; a type with no case gives an empty array.
     */
    public static StatParam[] getStatParamsForExercise(Exercise exercise, boolean showTotal) {
        switch (exercise.getExerciseType()) {
            case WEIGHT_REPS:
                return getStatParamsForWeightReps(showTotal);
            case TIME_DISTANCE:
                return getStatParamsForTimeDistance(showTotal);
            case TIME_REPS:
                return getStatParamsForTimeReps(showTotal);
            case TIME_WEIGHT:
                return getStatParamsForTimeWeight(showTotal);
            default:
                return new StatParam[0];
        }
    }


    /**
     * With showTotal true it returns seven entries; with false it appends TOTAL_WORKOUTS, for
     * eight.
     */
    private static StatParam[] getStatParamsForTimeDistance(boolean showTotal) {
        if (showTotal) {
            return new StatParam[]{
                    MAX_PACE,
                    MAX_SPEED,
                    MAX_TIME,
                    MAX_DISTANCE,
                    TOTAL_TIME,
                    TOTAL_DISTANCE,
                    TOTAL_SETS
            };
        } else {
            return new StatParam[]{
                    MAX_PACE,
                    MAX_SPEED,
                    MAX_TIME,
                    MAX_DISTANCE,
                    TOTAL_TIME,
                    TOTAL_DISTANCE,
                    TOTAL_SETS,
                    TOTAL_WORKOUTS
            };
        }
    }

    /**
     * Six entries when showTotal is true and seven otherwise, the extra one being TOTAL_WORKOUTS
     * at the end.
     */
    private static StatParam[] getStatParamsForTimeReps(boolean showTotal) {
        if (showTotal) {
            return new StatParam[]{
                    MAX_REPS_PER_MIN,
                    MAX_TIME,
                    MAX_REPS,
                    TOTAL_TIME,
                    TOTAL_REPS,
                    TOTAL_SETS
            };
        } else {
            return new StatParam[]{
                    MAX_REPS_PER_MIN,
                    MAX_TIME,
                    MAX_REPS,
                    TOTAL_TIME,
                    TOTAL_REPS,
                    TOTAL_SETS,
                    TOTAL_WORKOUTS
            };
        }
    }

    /**
     * Four entries when showTotal is true; false appends TOTAL_WORKOUTS, for five.
     */
    private static StatParam[] getStatParamsForTimeWeight(boolean showTotal) {
        if (showTotal) {
            return new StatParam[]{
                    MAX_TIME,
                    MAX_WEIGHT,
                    TOTAL_TIME,
                    TOTAL_SETS
            };
        } else {
            return new StatParam[]{
                    MAX_TIME,
                    MAX_WEIGHT,
                    TOTAL_TIME,
                    TOTAL_SETS,
                    TOTAL_WORKOUTS
            };
        }
    }

    /**
     * The two lists differ by more than TOTAL_WORKOUTS: true puts VOLUME second, while false puts
     * MAX_VOLUME there and also adds TOTAL_VOLUME, giving six entries against eight.
     */
    private static StatParam[] getStatParamsForWeightReps(boolean showTotal) {
        if (showTotal) {
            return new StatParam[]{
                    EST_ONE_REP_MAX,
                    VOLUME,
                    MAX_WEIGHT,
                    MAX_REPS,
                    TOTAL_REPS,
                    TOTAL_SETS
            };
        } else {
            return new StatParam[]{
                    EST_ONE_REP_MAX,
                    MAX_VOLUME,
                    MAX_WEIGHT,
                    MAX_REPS,
                    TOTAL_REPS,
                    TOTAL_SETS,
                    TOTAL_VOLUME,
                    TOTAL_WORKOUTS
            };
        }
    }

    @Override
    public long getId() {
        return id;
    }

    @Override
    public String toString() {
        // Returns the label's text, not the constant identifier.
        return name.toString();
    }
}
