/*
 * Lists three gender options, in which ANY acts as a wildcard when two values are matched.
 */
package app.enums;

import app.exercise.model.Identifiable;
import com.kg.app.calmeria.R;
import com.kg.app.calmeria.db.model.TranslatableString;

public enum Gender implements Identifiable {

    ANY(0, R.string.gender_any),
    MALE(1, R.string.gender_male),
    FEMALE(2, R.string.gender_female);

    public long id;
    public TranslatableString name;


    Gender(long id, int nameResId) {
        this.id = id;
        this.name = new TranslatableString(nameResId);
    }

    /**
     * With false, returns a new array of MALE and FEMALE only, leaving out ANY.
     */
    public static Gender[] values(boolean includedAny) {
        if (includedAny) {
            return values();
        } else {
            return new Gender[]{MALE, FEMALE};
        }
    }

    /**
     * Matches when either side is ANY or both are equal: MALE.equalsAny(ANY) is true and
     * MALE.equalsAny(FEMALE) is false; a null argument throws unless this is ANY.
     */
    public boolean equalsAny(Gender gender) {
        return (equals(ANY) || gender.equals(ANY) || equals(gender));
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
