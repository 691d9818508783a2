/*
 * Enumerates five modes for filling in sets, each with an id and a localized label.
 */
package app.enums;

import app.exercise.model.Identifiable;
import com.kg.app.calmeria.R;
import com.kg.app.calmeria.db.model.TranslatableString;

public enum AutoFillMode implements Identifiable {
    NOT_ADD_SETS(3, R.string.auto_fill_mode_do_not_add_sets),

    EMPTY_WEIGHTS_COPY_REPS(2, R.string.auto_fill_mode_empty_weights_copy_reps),

    COPY_WEIGHTS_COPY_REPS(1, R.string.auto_fill_mode_copy_weights_copy_reps),

    AUTO_WEIGHTS_COPY_REPS(0, R.string.auto_fill_mode_auto_weights_copy_reps),

    AUTO_WEIGHTS_AUTO_REPS(4, R.string.auto_fill_mode_auto_weights_auto_reps);

    /**
     * Ids are not in declaration order: NOT_ADD_SETS is declared first but has id 3, and
     * AUTO_WEIGHTS_COPY_REPS has id 0, so convert through getId, never through ordinal().
     */
    public long id;
    public TranslatableString name;

    AutoFillMode(long id, int nameResId) {
        this.id = id;
        this.name = new TranslatableString(nameResId);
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
