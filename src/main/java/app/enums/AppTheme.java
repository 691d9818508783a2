/*
 * Defines the three app themes, each holding an id, a localized label, a style resource and a
 * color resolved from a color resource.
 */
package app.enums;

import app.exercise.model.Identifiable;
import com.kg.app.calmeria.App;
import com.kg.app.calmeria.R;
import com.kg.app.calmeria.db.model.TranslatableString;

public enum AppTheme implements Identifiable {

    LIGHT(0, R.string.theme_light, R.style.Sport_LightTheme, R.color.colorBackgroundLight),
    DARK(1, R.string.theme_dark, R.style.Sport_DarkTheme, R.color.colorPrimaryDark),
    BLACK(2, R.string.theme_black, R.style.Sport_BlackTheme, R.color.colorBackgroundBlack),;

    public long id;
    public TranslatableString name;
    /**
     * Style resource id (R.style), kept as given; unlike color, it is not resolved in the
     * constructor.
     */
    public int resId;
    public int color;

    AppTheme(int id, int nameRes, int resId, int colorRes) {
        this.id = id;
        this.name = new TranslatableString(nameRes);
        this.resId = resId;
        // This runs once, when the enum is initialized, so each theme's color is set through App.getResColor
        // at that moment.
        this.color = App.getResColor(colorRes);
    }

    @Override
    public long getId() {
        return id;
    }

    @Override
    public String toString() {
        // Returns the label's text, not the constant identifier; name() still gives LIGHT, DARK or
        // BLACK.
        return name.toString();
    }
}
