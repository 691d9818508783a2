/*
 * Lists statistic groups, each with an id, a localized label and two flags read through
 * isAllowPeriods and isAllowFilterMG.
 */
package app.enums;

import app.exercise.model.Identifiable;
import com.kg.app.calmeria.R;
import com.kg.app.calmeria.db.model.TranslatableString;

public enum StatsGroup implements Identifiable {
    /**
     * WORKOUTS is declared first but has id 4; it alone disallows periods, WORKOUT_DURATION alone
     * disallows allowFilterMG, and the other three allow both.
     */
    WORKOUTS(4, R.string.stat_group_workouts, false, true),

    VOLUME(0, R.string.stat_group_volume, true, true),

    EXERCISES(1, R.string.stat_group_exercises, true, true),

    SETS(2, R.string.stat_group_sets, true, true),

    WORKOUT_DURATION(3, R.string.stat_group_workout_duration, true, false);

    public long id;
    private TranslatableString name;
    private boolean allowPeriods;
    private boolean allowFilterMG;

    /**
     * The flags are given as allowPeriods, then allowFilterMG.
     */
    StatsGroup(long id, int nameResId, boolean allowPeriods, boolean allowFilterMG) {
        this.id = id;
        this.name = new TranslatableString(nameResId);
        this.allowPeriods = allowPeriods;
        this.allowFilterMG = allowFilterMG;
    }

    @Override
    public long getId() {
        return id;
    }

    public boolean isAllowFilterMG() {
        return allowFilterMG;
    }

    public boolean isAllowPeriods() {
        return allowPeriods;
    }

    @Override
    public String toString() {
        return name.toString();
    }
}
