/*
 * Names two copy modes, each with an id equal to its position and a localized label.
 */
package app.enums;

import app.exercise.model.Identifiable;
import com.kg.app.calmeria.R;
import com.kg.app.calmeria.db.model.TranslatableString;

public enum CopyMode implements Identifiable {
    COPY_PREV_RELATED(0, R.string.copy_previous_related),
    COPY_LAST(1, R.string.copy_last);

    public long id;
    public TranslatableString name;

    CopyMode(long id, int nameResId) {
        this.id = id;
        this.name = new TranslatableString(nameResId);
    }

    @Override
    public long getId() {
        return id;
    }

    @Override
    public String toString() {
        // Returns the label's text; use name() where the constant identifier is needed.
        return name.toString();
    }
}
