/*
 * Models a program workout as a Realm object keyed by a random string id, with an optional
 * translatable name and an ordered list of exercises. The copy constructor makes a deep copy with
 * a fresh id, a new name holder and new Exercise copies, so editing the copy leaves the source
 * untouched. equals and hashCode use only the id, so a copy never equals its source.
 */
package com.kg.app.calmeria.db.model;

import app.util.AppUtils;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.List;
import java.util.Objects;

/**
 * A workout of a program: a named list of planned exercises. A copy is an independent workout with
 * its own id; equality is by id.
 */
public class Workout extends RealmObject {

    @PrimaryKey
    private String id;
    private TranslatableString name;
    private RealmList<Exercise> exercises = new RealmList<>();

    /**
     * Realm needs a public no-argument constructor. An object made this way keeps a null id.
     */
    public Workout() {
    }

    public Workout(TranslatableString name) {
        this.id = AppUtils.randomId();
        this.name = name;
    }

    public Workout(Workout src) {
        this.id = AppUtils.randomId();
        // A new holder is made so that renaming the copy cannot change the source's name.
        this.name = src.name == null ? null : new TranslatableString(src.name);
        for (Exercise exercise : src.exercises) {
            this.exercises.add(new Exercise(exercise));
        }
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

    public RealmList<Exercise> getExercises() {
        return exercises;
    }

    /**
     * Replaces the contents in place rather than swapping the field, so the same RealmList object
     * is kept.
     */
    public void setExercises(List<Exercise> exercises) {
        this.exercises.clear();
        this.exercises.addAll(exercises);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Workout && Objects.equals(id, ((Workout) o).id);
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
