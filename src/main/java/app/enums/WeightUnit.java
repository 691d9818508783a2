/*
 * Lists weight units, each with an id, a localized label and its size in kilograms.
 */
package app.enums;

import app.exercise.model.Identifiable;
import com.kg.app.calmeria.R;
import com.kg.app.calmeria.db.model.TranslatableString;

public enum WeightUnit implements Identifiable {

    KG(0, R.string.unit_kilograms, 1f),

    LB(1, R.string.unit_pounds, 0.453592f);

    public long id;
    public TranslatableString name;
    /**
     * Kilograms in one unit: KG is 1 and LB is 0.453592, so 100 LB is about 45.36 kg.
     */
    public float coef;

    WeightUnit(long id, int nameResId, float coef) {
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
