/*
 * Defines six set types, each with an id, a color resolved from a color resource when the enum is
 * initialized, and a localized label.
 */
package app.enums;

import android.content.Context;

import app.exercise.model.Identifiable;
import com.kg.app.calmeria.App;
import com.kg.app.calmeria.R;
import com.kg.app.calmeria.db.model.TranslatableString;

public enum SetType implements Identifiable {
    /**
     * NONE and WARM_UP share one color; in declaration order the ids run 5, 3, 0, 1, 2, 6, so they
     * are not ordinals.
     */
    NONE(5, R.color.colorPrimaryDark, R.string.set_type_regular),

    WARM_UP(3, R.color.colorPrimaryDark, R.string.set_type_warm_up),

    EASY(0, R.color.colorGreen, R.string.set_type_easy),

    NORMAL(1, R.color.colorYellow, R.string.set_type_normal),

    HARD(2, R.color.colorOrange, R.string.set_type_hard),

    DROP(6, R.color.colorRed, R.string.set_type_drop);

    public long id;
    public int color;
    public TranslatableString name;

    SetType(long id, int colorRes, int nameResId) {
        this.id = id;
        this.color = App.getResColor(colorRes);
        this.name = new TranslatableString(nameResId);
    }

    /**
     * With false, returns a new array of the five types other than NONE, in declaration order.
     */
    public static SetType[] values(boolean extended) {
        if (extended) {
            return values();
        } else {
            return new SetType[]{WARM_UP, EASY, NORMAL, HARD, DROP};
        }
    }

    public int getColor(Context context) {
        return this.color;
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
