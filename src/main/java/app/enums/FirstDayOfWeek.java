/*
 * Offers four choices for the first day of the week, each tying an id and a localized label to a
 * java.util.Calendar day constant.
 */
package app.enums;

import java.util.Calendar;

import app.exercise.model.Identifiable;
import com.kg.app.calmeria.R;
import com.kg.app.calmeria.db.model.TranslatableString;

public enum FirstDayOfWeek implements Identifiable {
    MONDAY(0, R.string.dow_monday, Calendar.MONDAY),
    SUNDAY(1, R.string.dow_sunday, Calendar.SUNDAY),
    SATURDAY(2, R.string.dow_saturday, Calendar.SATURDAY),
    FRIDAY(3, R.string.dow_friday, Calendar.FRIDAY);

    public long id;
    public TranslatableString name;
    /**
     * Holds a Calendar day value, not the id: MONDAY has id 0, while Calendar.MONDAY is 2.
     */
    public int dayOfWeek;

    FirstDayOfWeek(long id, int nameResId, int dayOfWeek) {
        this.id = id;
        this.name = new TranslatableString(nameResId);
        this.dayOfWeek = dayOfWeek;
    }

    public int getDayOfWeek() {
        return dayOfWeek;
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
