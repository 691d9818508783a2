/*
 * Resolves a display string from either an Android string resource id or two stored texts. The
 * choice of text follows the default locale's language at the moment of each call. resId is
 * @Ignore, so it is never persisted: a loaded object has resId 0 and reads its stored texts, while
 * a resource-backed one calls App.getStr each time. Every setText clears resId, turning a
 * resource-backed string into stored text.
 */
package com.kg.app.calmeria.db.model;

import com.kg.app.calmeria.App;

import io.realm.RealmObject;
import io.realm.annotations.Ignore;

import java.util.Locale;

/**
 * A text in English and Russian. The form built from a string resource (enum labels) is not stored
 * and reads the resource in the app's language; the stored form keeps both texts and shows the one
 * of the current language (AppUtils.applyLanguage sets the default locale), falling back to the
 * other when it is empty.
 */
public class TranslatableString extends RealmObject {

    private String textEn = "";
    private String textRu = "";
    /**
     * When non-zero, both getters and toString read the resource and ignore textEn and textRu.
     */
    @Ignore
    private int resId;

    public TranslatableString() {
    }

    public TranslatableString(int resId) {
        this.resId = resId;
    }

    public TranslatableString(String text) {
        this.textEn = text;
        this.textRu = text;
    }

    public TranslatableString(TranslatableString src) {
        setText(src);
    }

    /**
     * Only the language code is compared, so every Russian region counts. Any other language reads
     * and writes the English text.
     */
    private static boolean isRussian() {
        return "ru".equals(Locale.getDefault().getLanguage());
    }

    public String getTextEn() {
        return resId != 0 ? App.getStr(resId) : textEn;
    }

    public String getTextRu() {
        return resId != 0 ? App.getStr(resId) : textRu;
    }

    /**
     * Sets the text of the current language only; the other language keeps its own text.
     */
    public void setText(String text) {
        // Cleared first so that getters return the newly set text instead of the resource.
        resId = 0;
        if (isRussian()) {
            textRu = text;
        } else {
            textEn = text;
        }
    }

    /** The text of a model's name or description, "" when it has none. */
    static String textOf(TranslatableString string) {
        return string == null ? "" : string.toString();
    }

    /** A model's name or description with the text set in the current language, made when it has none yet. */
    static TranslatableString withText(TranslatableString string, String text) {
        // A null holder becomes a new object through the String constructor, which puts the text
        // in both languages, unlike setText, which fills only one.
        if (string == null) return new TranslatableString(text);
        string.setText(text);
        return string;
    }

    public void setText(TranslatableString src) {
        // Reads through the getters, so a resource-backed source is copied as its resolved text
        // into both fields.
        this.textEn = src.getTextEn();
        this.textRu = src.getTextRu();
        this.resId = 0;
    }

    @Override
    public String toString() {
        if (resId != 0) return App.getStr(resId);
        String first = isRussian() ? textRu : textEn;
        String second = isRussian() ? textEn : textRu;
        // Example: default locale English, textEn empty, textRu "Plank". first is empty, so
        // "Plank" is returned; when both are empty or null the result is "".
        if (first != null && !first.isEmpty()) return first;
        return second == null ? "" : second;
    }
}
