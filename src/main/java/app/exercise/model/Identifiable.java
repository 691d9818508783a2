/*
 * Contract for objects that expose a long id and redeclare toString.
 */
package app.exercise.model;

public interface Identifiable {

	public long getId();
	public String toString();

}
