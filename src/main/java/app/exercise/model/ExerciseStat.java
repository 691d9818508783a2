/*
 * Carries one statistic: a value plus optional name, display text, date, unit, source exercise or
 * muscle group, and count. The constructors chain, so each fills only the fields it takes; the
 * rest stay null, or zero for value and count. The natural ordering sorts by value in descending
 * order.
 */
package app.exercise.model;

import com.kg.app.calmeria.db.model.Exercise;
import com.kg.app.calmeria.db.model.MuscleGroup;

import org.joda.time.LocalDate;

public class ExerciseStat implements Comparable<ExerciseStat> {

	public String name;
	public float value;
	public String valueText;
	public LocalDate date;
	public String unit;
	public Exercise exercise;
	public MuscleGroup muscleGroup;
	public int count;

	public ExerciseStat(String name, float value) {
		this.name = name;
		this.value = value;
	}

	public ExerciseStat(String name, float value, LocalDate date, String unit) {
		this(name, value);
		this.date = date;
		this.unit = unit;
	}

	public ExerciseStat(String name, float value, int count) {
		this(name, value);
		this.count = count;
	}

	public ExerciseStat(String name, float value, int count, String unit) {
		this(name, value, count);
		this.unit = unit;
	}

	public ExerciseStat(String name, float value, String valueText, int count, String unit) {
		this(name, value, count, unit);
		this.valueText = valueText;
	}

	/**
	 * Takes its name and muscle group from the exercise, so the exercise must not be null.
	 */
	public ExerciseStat(Exercise exercise, float value) {
		this(exercise.getName(), value);
		this.exercise = exercise;
		this.muscleGroup = exercise.getMuscleGroup();
	}

	public ExerciseStat(MuscleGroup muscleGroup, float value) {
		this(muscleGroup.getName(), value);
		this.muscleGroup = muscleGroup;
	}

	/**
	 * The date-based constructors leave name null, so toString prints "null" first.
	 */
	public ExerciseStat(float value, LocalDate date) {
		this.value = value;
		this.date = date;
	}

	public ExerciseStat(float value, LocalDate date, String unit) {
		this(value, date);
		this.unit = unit;
	}

	public ExerciseStat(float value, String valueText, LocalDate date, String unit) {
		this(value, date, unit);
		this.valueText = valueText;
	}

	/**
	 * Negating Float.compare puts larger values first: for 5 against 3 it returns -1. NaN counts
	 * as the largest value, so it sorts before all others.
	 */
	public int compareByValue(ExerciseStat o) {
		return -Float.compare(value, o.value);
	}

	public int compareTo(ExerciseStat o) {
		return compareByValue(o);
	}

	@Override
	public String toString() {
		return name + " " + value + " " + valueText + " " + date + " " + unit + " " + exercise + " " + muscleGroup + " " +
				count;
	}

}
