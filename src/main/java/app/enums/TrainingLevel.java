/*
 * Lists training levels, each with an id, a color resolved from a color resource and a localized
 * label; values(boolean) sets ANY apart from the three graded levels.
 */
package app.enums;

import app.exercise.model.Identifiable;
import com.kg.app.calmeria.App;
import com.kg.app.calmeria.R;
import com.kg.app.calmeria.db.model.TranslatableString;

/**
 * Уровень навыка атлета
 */
public enum TrainingLevel implements Identifiable {

    ANY(0, R.color.colorAccent, R.string.any_mg),

    BEGINNER(1, R.color.colorGray, R.string.alvl_beginner),

    INTERMEDIATE(2, R.color.colorBlue, R.string.alvl_intermediate),

    ADVANCED(3, R.color.colorAdvanced, R.string.alvl_advanced);

    public long id;
    /**
     * Holds a resolved color value, not the resource id passed to the constructor.
     */
    public int color;
    public TranslatableString name;


    TrainingLevel(long id, int colorRes, int nameResId) {
        this.id = id;
        // Each color is set once through App.getResColor, when the enum is first initialized.
        this.color = App.getResColor(colorRes);
        this.name = new TranslatableString(nameResId);
    }


    /**
     * With true, returns values() including ANY; with false, a new array of BEGINNER, INTERMEDIATE
     * and ADVANCED only.
     */
    public static TrainingLevel[] values(boolean includedAny) {
        if (includedAny) {
            return values();
        } else {
            return new TrainingLevel[]{BEGINNER, INTERMEDIATE, ADVANCED};
        }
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
