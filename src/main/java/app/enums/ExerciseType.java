/*
 * Defines four exercise types, each with an id, a localized label and four flags telling whether a
 * set records weight, reps, time or distance.
 */
package app.enums;

import app.exercise.model.Identifiable;
import com.kg.app.calmeria.R;
import com.kg.app.calmeria.db.model.TranslatableString;

public enum ExerciseType implements Identifiable {

    /**
     * Each type has exactly two flags true; only TIME_DISTANCE has distance, and only WEIGHT_REPS
     * lacks time.
     */
    WEIGHT_REPS(0, R.string.exercise_type_weight_reps, true, true, false, false),

    TIME_DISTANCE(1, R.string.exercise_type_time_distance, false, false, true, true),

    TIME_WEIGHT(2, R.string.exercise_type_time_weight, true, false, true, false),

    TIME_REPS(3, R.string.exercise_type_time_reps, false, true, true, false);

    public long id;
    public TranslatableString name;
    public boolean hasWeight;
    public boolean hasReps;
    public boolean hasTime;
    public boolean hasDistance;

    /**
     * Flags are taken in the order weight, reps, time, distance, which is not the order in the
     * constant names, so TIME_WEIGHT passes weight first.
     */
    ExerciseType(int id, int nameResId, boolean hasWeight, boolean hasReps, boolean hasTime, boolean hasDistance) {
        this.id = id;
        this.name = new TranslatableString(nameResId);
        this.hasWeight = hasWeight;
        this.hasReps = hasReps;
        this.hasTime = hasTime;
        this.hasDistance = hasDistance;
    }

    @Override
    public long getId() {
        return id;
    }

    @Override
    public String toString() {
        return name.toString();
    }

}
