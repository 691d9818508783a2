/*
 * Lists language choices, each with an id, a localized label and a language code.
 */
package app.enums;

import app.exercise.model.Identifiable;
import com.kg.app.calmeria.R;
import com.kg.app.calmeria.db.model.TranslatableString;

public enum Language implements Identifiable {

    /**
     * AUTO and EN share the code "en", so the code alone cannot tell them apart; compare ids or
     * constants instead.
     */
    AUTO(0, R.string.language_auto, "en"),
    EN(2, R.string.language_en, "en"),
    RU(1, R.string.language_ru, "ru");


    public long id;
    public TranslatableString name;
    public String code;


    Language(long id, int nameResId, String code) {
        this.id = id;
        this.name = new TranslatableString(nameResId);
        this.code = code;
    }

    public String getCode() {
        return code;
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
