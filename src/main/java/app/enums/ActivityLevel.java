/*
 * Lists five activity levels, each pairing a numeric id and a localized label with a calorie
 * multiplier that rises from 1.20 for SEDENTARY to 1.75 for EXTREME.
 */
package app.enums;

import app.exercise.model.Identifiable;
import com.kg.app.calmeria.R;
import com.kg.app.calmeria.db.model.TranslatableString;

public enum ActivityLevel implements Identifiable {

    SEDENTARY(0, R.string.activity_level_sedentary, 1.20f),
    LIGHT(1, R.string.activity_level_light, 1.35f),
    MODERATE(2, R.string.activity_level_moderate, 1.50f),
    HIGH(3, R.string.activity_level_high, 1.60f),
    EXTREME(4, R.string.activity_level_extreme, 1.75f);

    public long id;
    public TranslatableString name;
    /**
     * Factor for each level; for example, scaling 2000 by MODERATE's 1.50 gives 3000.
     */
    public float calorieMultiplier;


    ActivityLevel(int id, int nameRes, float calorieMultiplier) {
        this.id = id;
        this.name = new TranslatableString(nameRes);
        this.calorieMultiplier = calorieMultiplier;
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
