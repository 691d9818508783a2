/*
 * Lists seven kinds of equipment, each with an id, a localized label and a doubleVolume flag.
 */
package app.enums;

import app.exercise.model.Identifiable;
import com.kg.app.calmeria.R;
import com.kg.app.calmeria.db.model.TranslatableString;

public enum EquipmentType implements Identifiable {
    BODYWEIGHT(0, R.string.equipment_bodyweight, false),

    /**
     * Ids follow neither declaration order nor ordinal: BARBELL is second but has id 3, and
     * SINGLE_WEIGHT is third with id 1.
     */
    BARBELL(3, R.string.equipment_barbell, false),

    SINGLE_WEIGHT(1, R.string.equipment_weights, false),

    DOUBLE_WEIGHT(2, R.string.equipment_dumbbells, true),

    CABLE(5, R.string.equipment_cable, false),

    MACHINE(4, R.string.equipment_machine, false),

    OTHER(6, R.string.equipment_other, false);

    public long id;
    public TranslatableString name;
    /**
     * True only for DOUBLE_WEIGHT; every other constant passes false.
     */
    public boolean doubleVolume;

    EquipmentType(int id, int nameResId, boolean doubleVolume) {
        this.id = id;
        this.name = new TranslatableString(nameResId);
        this.doubleVolume = doubleVolume;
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
