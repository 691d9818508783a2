/*
 * Lists three training goals, each with an id, a localized label and a calorie multiplier.
 */
package app.enums;

import app.exercise.model.Identifiable;
import com.kg.app.calmeria.R;
import com.kg.app.calmeria.db.model.TranslatableString;

public enum TrainingGoal implements Identifiable {
    MAINTAIN_WEIGHT(0, R.string.training_maintain_weight, 1.0f),
    BUILD_MUSCLE(1, R.string.training_build_muscle, 1.20f),
    LOSE_FAT(2, R.string.training_lose_fat, 0.80f);

    public long id;
    public TranslatableString name;
    /**
     * A factor of 1.0 leaves a value unchanged, above 1 raises it and below 1 lowers it: 2500
     * scaled for LOSE_FAT gives 2000, and for BUILD_MUSCLE gives 3000.
     */
    public float calorieMultiplier;

    TrainingGoal(long id, int nameRes, float calorieMultiplier) {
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
