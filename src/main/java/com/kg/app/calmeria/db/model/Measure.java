/*
 * Realm model of a named body measure, identified by its primary-key id; equals and hashCode use
 * only that id, so two objects read from the same row are equal.
 */
package com.kg.app.calmeria.db.model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.Objects;

/**
 * A body measure (e.g. waist); its records are kept per diary as MeasureRecords. Equal by id.
 */
public class Measure extends RealmObject {

    /**
     * Realm keeps primary keys unique, and equality depends on that.
     */
    @PrimaryKey
    private String id;
    private TranslatableString name;

    public Measure() {
    }

    public Measure(String id, TranslatableString name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return TranslatableString.textOf(name);
    }

    public void setName(String text) {
        name = TranslatableString.withText(name, text);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Measure && Objects.equals(id, ((Measure) o).id);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(id);
    }

    @Override
    public String toString() {
        return getName();
    }
}
