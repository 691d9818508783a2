/*
 * Pairs two instants; minutes() counts whole minutes between them, negative when end precedes
 * start.
 */
package app.exercise.model;

import org.joda.time.DateTime;
import org.joda.time.Minutes;

public class TimeSpan {

	public DateTime start;
	public DateTime end;

	public TimeSpan(DateTime start, DateTime end) {
		this.start = start;
		this.end = end;
	}

	public int minutes() {
		return Minutes.minutesBetween(start, end).getMinutes();
	}

}
