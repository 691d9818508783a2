/*
 * Holds a list of exercises with a date. merge copies the first exercise and appends the sets of
 * every later exercise to the copy's set list.
 */
package app.exercise.model;

import com.kg.app.calmeria.db.model.Exercise;

import java.util.List;

import org.joda.time.LocalDate;

public class ExerciseGroup {

	private List<Exercise> exercises;
	private LocalDate date;

	public ExerciseGroup(List<Exercise> exercises, LocalDate date) {
		this.exercises = exercises;
		this.date = date;
	}

	public LocalDate getDate() {
		return date;
	}

	public List<Exercise> getExercises() {
		return exercises;
	}

	/**
	 * Throws on an empty list; merge does too, through get(0).
	 */
	public Exercise getLastExercise() {
		return exercises.get(exercises.size() - 1);
	}

	public Exercise merge() {
		Exercise result = new Exercise(exercises.get(0));
		for(int i = 0; i < exercises.size(); i++) {
			if(i > 0) {
				result.getSets().addAll(exercises.get(i).getSets());
			}
		}
		return result;
	}

}
