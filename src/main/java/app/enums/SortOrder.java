/*
 * Names two sort orders, the list's own order and alphabetical, each with an id matching its
 * position and a localized label.
 */
package app.enums;

import app.exercise.model.Identifiable;
import com.kg.app.calmeria.R;
import com.kg.app.calmeria.db.model.TranslatableString;

public enum SortOrder implements Identifiable {
    OWN_ORDER(0, R.string.sort_own_order),

    ALPHABET(1, R.string.sort_alphabet);

    public long id;
    public TranslatableString name;

    SortOrder(int id, int nameResId) {
        this.id = id;
        this.name = new TranslatableString(nameResId);
    }

    @Override
    public long getId() {
        return id;
    }

    @Override
    public String toString() {
        // Returns the label's text; name() gives the constant identifier.
        return name.toString();
    }
}
