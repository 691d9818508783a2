/*
 * Pairs a weight unit with a distance unit as one unit-system setting, each with an id and a
 * localized label.
 */
package app.enums;

import app.exercise.model.Identifiable;
import com.kg.app.calmeria.R;
import com.kg.app.calmeria.db.model.TranslatableString;

public enum UnitSystem implements Identifiable {
    KG_KM(0, R.string.unit_kg_km),
    LB_MI(1, R.string.unit_lb_mi);

    public long id;
    public TranslatableString name;

    UnitSystem(int id, int nameResId) {
        this.id = id;
        this.name = new TranslatableString(nameResId);
    }

    public DistanceUnit getDistanceUnit() {
        // Any constant other than KG_KM maps to the second unit, so LB_MI gives MI here and LB in
        // getWeightUnit.
        return this == KG_KM ? DistanceUnit.KM : DistanceUnit.MI;
    }

    @Override
    public long getId() {
        return id;
    }

    public WeightUnit getWeightUnit() {
        return this == KG_KM ? WeightUnit.KG : WeightUnit.LB;
    }

    @Override
    public String toString() {
        return name.toString();
    }
}
