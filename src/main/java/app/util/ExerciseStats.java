/*
 * Turns an exercise's logged history over a diary period into chart points and summary figures for
 * the statistic chosen by a StatParam. The history is loaded once in the constructor, oldest
 * first, and each ExerciseGroup is merged before its numbers are read. getChartData yields one
 * point per group (fewer for the one-rep-max estimate), while getStatSummary folds the whole
 * history into a single ExerciseStat by taking a best value or a sum. getAllSummaries runs that
 * fold for each parameter listed for the exercise. Weight and distance units are read from the
 * current settings at the time of each call.
 */
package app.util;

import com.kg.app.calmeria.App;
import com.kg.app.calmeria.R;
import com.kg.app.calmeria.db.model.Exercise;

import io.realm.Sort;

import app.enums.StatParam;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.LocalDate;

import app.core.DbManager;
import app.exercise.model.DiaryPeriod;
import app.exercise.model.ExerciseGroup;
import app.exercise.model.ExerciseStat;

public class ExerciseStats {
    private Exercise exercise;
    /**
     * Filled once by the constructor in ascending order; both public methods read it without
     * reloading, and chart points follow this order.
     */
    private List<ExerciseGroup> history;

    public ExerciseStats(Exercise exercise, DiaryPeriod diaryPeriod) {
        this.exercise = exercise;
        this.history = exercise.getHistory(diaryPeriod, Sort.ASCENDING);
    }

    /**
     * Builds one ExerciseStat per group for the given parameter; a StatParam with no case here,
     * such as one handled only by the summary, returns an empty list. Time and pace are plotted in
     * minutes with a formatted label, the rest in their raw units.
     */
    public List<ExerciseStat> getChartData(StatParam statParam) {
        List<ExerciseStat> statList = new ArrayList<>();

        switch (statParam) {
            case EST_ONE_REP_MAX:
                for (ExerciseGroup group : history) {
                    // Only groups with a positive estimate are plotted, so this series can be
                    // shorter than history; every other case adds a point for each group, zeros
                    // included.
                    if (group.merge().getEstOneRepMax() > 0)
                        statList.add(new ExerciseStat(group.merge().getEstOneRepMax(), group.getDate(), DbManager.getSettings().getUnits().getWeightUnit().toString()));
                }
                break;
            case VOLUME:
                for (ExerciseGroup group : history) {
                    statList.add(new ExerciseStat(group.merge().getVolume(), group.getDate(), DbManager.getSettings().getUnits().getWeightUnit().toString()));
                }
                break;
            case MAX_WEIGHT:
                for (ExerciseGroup group : history) {
                    statList.add(new ExerciseStat(group.merge().getMaxWeight(), group.getDate(), DbManager.getSettings().getUnits().getWeightUnit().toString()));
                }
                break;
            case MAX_REPS:
                for (ExerciseGroup group : history) {
                    // Counts carry no unit, so the two-argument constructor is used here and for
                    // reps per minute, total reps and sets.
                    statList.add(new ExerciseStat(group.merge().getMaxReps(), group.getDate()));
                }
                break;
            case MAX_SPEED:
                for (ExerciseGroup group : history) {
                    // The unit label is the distance unit followed by the localized per-hour
                    // string.
                    statList.add(new ExerciseStat(group.merge().getMaxSpeedHours(), group.getDate(), DbManager.getSettings().getUnits().getDistanceUnit() + App.getStr(R.string.per_h)));
                }
                break;
            case MAX_TIME:
                for (ExerciseGroup group : history) {
                    float maxTime = group.merge().getMaxTimeSeconds();
                    // The cast drops fractional seconds from the label only; the plotted value
                    // keeps them.
                    String text = AppUtils.formatDuration((int) maxTime);
                    // Plotted in minutes: 150 seconds becomes 2.5, with the label built from 150;
                    // the unit is null because the label already reads as a duration.
                    statList.add(new ExerciseStat(maxTime / 60f, text, group.getDate(), null));
                }
                break;
            case MAX_DISTANCE:
                for (ExerciseGroup group : history) {
                    statList.add(new ExerciseStat(group.merge().getMaxDistance(), group.getDate(), DbManager.getSettings().getUnits().getDistanceUnit().toString()));
                }
                break;
            case MAX_PACE:
                for (ExerciseGroup group : history) {
                    float maxPace = group.merge().getMaxPaceSeconds();
                    String text = AppUtils.formatDuration((int) maxPace);
                    // Pace is plotted in minutes like time, with a unit of slash plus the distance
                    // unit; 330 seconds per unit is drawn at 5.5.
                    statList.add(new ExerciseStat(maxPace / 60f, text, group.getDate(), "/" + DbManager.getSettings().getUnits().getDistanceUnit()));
                }
                break;
            case MAX_REPS_PER_MIN:
                for (ExerciseGroup group : history) {
                    statList.add(new ExerciseStat(group.merge().getMaxRepsPerMin(), group.getDate()));
                }
                break;
            case TOTAL_TIME:
                for (ExerciseGroup group : history) {
                    float time = group.merge().getTimeSeconds();
                    String text = AppUtils.formatDuration((int) time);
                    statList.add(new ExerciseStat(time / 60f, text, group.getDate(), null));
                }
                break;
            case TOTAL_DISTANCE:
                for (ExerciseGroup group : history) {
                    statList.add(new ExerciseStat(group.merge().getDistance(), group.getDate(), DbManager.getSettings().getUnits().getDistanceUnit().toString()));
                }
                break;
            case TOTAL_REPS:
                for (ExerciseGroup group : history) {
                    statList.add(new ExerciseStat(group.merge().getReps(), group.getDate()));
                }
                break;
            case TOTAL_SETS:
                for (ExerciseGroup group : history) {
                    statList.add(new ExerciseStat(group.merge().getSetsCount(), group.getDate()));
                }
                break;
        }

        return statList;
    }

    /**
     * Reduces the history to one ExerciseStat: max cases keep the first group holding the largest
     * value, pace keeps the smallest positive one, and totals sum over all groups. Because most
     * max cases start at 0 and compare with a strict greater-than, a history with no positive
     * value leaves value 0 and date null, and on ties the earliest date wins since history is
     * ascending. A parameter with no case returns 0 with null date and unit.
     */
    public ExerciseStat getStatSummary(StatParam statParam) {
        float value = 0;
        String text = null;
        String unit = null;
        LocalDate date = null;

        switch (statParam) {
            case EST_ONE_REP_MAX:
                for (ExerciseGroup group : history) {
                    if (group.merge().getEstOneRepMax() > value) {
                        value = group.merge().getEstOneRepMax();
                        date = group.getDate();
                        // The unit is set only when a group wins, so it stays null when nothing
                        // beats zero.
                        unit = DbManager.getSettings().getUnits().getWeightUnit().toString();
                    }
                }

                break;
            case MAX_VOLUME:
                for (ExerciseGroup group : history) {
                    if (group.merge().getVolume() > value) {
                        value = group.merge().getVolume();
                        date = group.getDate();
                        unit = DbManager.getSettings().getUnits().getWeightUnit().toString();
                    }
                }

                break;
            case MAX_WEIGHT:
                // Starting from the lowest int lets a non-positive weight still be recorded as the
                // maximum along with its date, unlike the cases that start at 0.
                value = Integer.MIN_VALUE;
                for (ExerciseGroup group : history) {
                    if (group.merge().getMaxWeight() > value) {
                        value = group.merge().getMaxWeight();
                        date = group.getDate();
                        unit = DbManager.getSettings().getUnits().getWeightUnit().toString();
                    }
                }

                // no history: report zero instead of the sentinel
                if (value == Integer.MIN_VALUE)
                    value = 0;

                break;
            case MAX_REPS:
                for (ExerciseGroup group : history) {
                    if (group.merge().getMaxReps() > value) {
                        value = group.merge().getMaxReps();
                        date = group.getDate();
                    }
                }

                break;
            case MAX_SPEED:
                for (ExerciseGroup group : history) {
                    if (group.merge().getMaxSpeedHours() > value) {
                        value = group.merge().getMaxSpeedHours();
                        date = group.getDate();
                        unit = DbManager.getSettings().getUnits().getDistanceUnit() + App.getStr(R.string.per_h);
                    }
                }

                break;
            case MAX_TIME:
                for (ExerciseGroup group : history) {
                    // The longest single set, as in the chart's MAX_TIME. The value stays in
                    // seconds here rather than minutes.
                    if (group.merge().getMaxTimeSeconds() > value) {
                        value = group.merge().getMaxTimeSeconds();
                        // The label follows the winning value; the cast truncates, so 95.7 seconds
                        // is formatted from 95.
                        text = AppUtils.formatDuration((int) value);
                        date = group.getDate();
                    }
                }

                break;
            case MAX_DISTANCE:
                for (ExerciseGroup group : history) {
                    if (group.merge().getMaxDistance() > value) {
                        value = group.merge().getMaxDistance();
                        date = group.getDate();
                        unit = DbManager.getSettings().getUnits().getDistanceUnit().toString();
                    }
                }

                break;
            case MAX_PACE:
                for (ExerciseGroup group : history) {
                    // Lower pace is better, so zero paces are skipped and a value of 0 marks that
                    // none has been taken yet. Paces 300, 270, 0: 300 is taken because value is 0,
                    // 270 replaces it as smaller, and 0 is ignored, giving 270.
                    if (group.merge().getMaxPaceSeconds() > 0 && (value == 0 || group.merge().getMaxPaceSeconds() < value)) {
                        // The best (shortest) pace; the value stays in seconds. The chart divides pace by 60 before
                        // plotting.
                        value = group.merge().getMaxPaceSeconds();
                        text = AppUtils.formatDuration((int) value);
                        date = group.getDate();
                        unit = "/" + DbManager.getSettings().getUnits().getDistanceUnit();
                    }
                }

                break;
            case MAX_REPS_PER_MIN:
                for (ExerciseGroup group : history) {
                    if (group.merge().getMaxRepsPerMin() > value) {
                        value = group.merge().getMaxRepsPerMin();
                        date = group.getDate();
                    }
                }

                break;
            case TOTAL_TIME:
                for (ExerciseGroup group : history) {
                    // Totals add every group and set no date, so the result's date stays null.
                    value += group.merge().getTimeSeconds();
                }

                // Formatted after the loop from the summed seconds, so an empty history still gets
                // a label for zero.
                text = AppUtils.formatDuration((int) value);
                break;
            case TOTAL_DISTANCE:
                for (ExerciseGroup group : history) {
                    value += group.merge().getDistance();
                }

                // Set after the loop, so the unit is present even for an empty history;
                // TOTAL_VOLUME sets its unit inside the loop and leaves it null in that case.
                unit = DbManager.getSettings().getUnits().getDistanceUnit().toString();
                break;
            case TOTAL_REPS:
                for (ExerciseGroup group : history) {
                    value += group.merge().getReps();
                }

                break;
            case TOTAL_VOLUME:
                for (ExerciseGroup group : history) {
                    value += group.merge().getVolume();
                    unit = DbManager.getSettings().getUnits().getWeightUnit().toString();
                }

                break;
            case TOTAL_SETS:
                for (ExerciseGroup group : history) {
                    value += group.merge().getSetsCount();
                }

                break;
            case TOTAL_WORKOUTS:
                // Each ExerciseGroup counts as one workout.
                value = history.size();
                break;
        }

        ExerciseStat stat = new ExerciseStat(value, date);
        // The name is the enum's text upper-cased; unit and label are assigned after construction
        // since this constructor takes only value and date.
        stat.name = statParam.toString().toUpperCase();
        stat.unit = unit;
        stat.valueText = text;

        return stat;
    }

    public List<ExerciseStat> getAllSummaries() {
        List<ExerciseStat> statList = new ArrayList<>();
        // One summary per returned parameter, in the order the array gives.
        StatParam[] params = StatParam.getStatParamsForExercise(exercise, false);
        for (StatParam param : params) {
            statList.add(getStatSummary(param));
        }
        return statList;
    }
}
