/*
 * Lists three statistics periods (daily, weekly and monthly), each with an id equal to its
 * position and a localized label kept private behind toString.
 */
package app.enums;

import app.exercise.model.Identifiable;
import com.kg.app.calmeria.R;
import com.kg.app.calmeria.db.model.TranslatableString;

public enum StatsPeriod implements Identifiable {
    DAILY(0, R.string.stats_daily),
    WEEKLY(1, R.string.stats_weekly),
    MONTHLY(2, R.string.stats_monthly);

    public long id;
    private TranslatableString name;

    StatsPeriod(long id, int nameResId) {
        this.id = id;
        this.name = new TranslatableString(nameResId);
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
