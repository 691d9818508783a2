/*
 * Lists four distance units, each with an id, a localized label and its size in meters.
 */
package app.enums;

import app.exercise.model.Identifiable;
import com.kg.app.calmeria.R;
import com.kg.app.calmeria.db.model.TranslatableString;

public enum DistanceUnit implements Identifiable {
    KM(0, R.string.unit_kilometers, 1000f),

    M(2, R.string.unit_meters, 1f),

    MI(1, R.string.unit_miles, 1609.34f),

    YD(3, R.string.unit_yards, 0.9144f);

    public long id;
    public TranslatableString name;
    /**
     * Meters in one unit: 1 MI is 1609.34 m, so 3 MI is about 4828 m, and M is the identity at 1;
     * ids differ from ordinals, with M at id 2 and MI at id 1.
     */
    public float coef;

    DistanceUnit(long id, int nameResId, float coef) {
        this.id = id;
        this.name = new TranslatableString(nameResId);
        this.coef = coef;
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
