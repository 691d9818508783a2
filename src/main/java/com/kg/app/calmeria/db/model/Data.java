/*
 * Root object that owns every global list and the Settings. Each field starts as an empty
 * RealmList or a new Settings, so a freshly built Data can be filled at once. The getters return
 * the fields themselves, not copies, so adding to or removing from a returned list changes this
 * Data.
 */
package com.kg.app.calmeria.db.model;

import io.realm.RealmList;
import io.realm.RealmObject;

/**
 * The single root of the store: every global list and the settings hang from it (DbManager keeps
 * one Data row; an export file holds one Data with the exported program or diary).
 */
public class Data extends RealmObject {

    private RealmList<MuscleGroup> muscleGroups = new RealmList<>();
    private RealmList<BarbellPart> barbellParts = new RealmList<>();
    private RealmList<Band> bands = new RealmList<>();
    private RealmList<Diary> diaries = new RealmList<>();
    private RealmList<Exercise> exercises = new RealmList<>();
    private RealmList<Measure> measures = new RealmList<>();
    private RealmList<Program> programs = new RealmList<>();
    /**
     * Made with default Settings, so a Data built by the constructor already has settings.
     */
    private Settings settings = new Settings();

    public Data() {
    }

    public RealmList<MuscleGroup> getMuscleGroups() {
        return muscleGroups;
    }

    public RealmList<BarbellPart> getBarbellParts() {
        return barbellParts;
    }

    public RealmList<Band> getBands() {
        return bands;
    }

    public RealmList<Diary> getDiaries() {
        return diaries;
    }

    public RealmList<Exercise> getExercises() {
        return exercises;
    }

    public RealmList<Measure> getMeasures() {
        return measures;
    }

    public RealmList<Program> getPrograms() {
        return programs;
    }

    public Settings getSettings() {
        return settings;
    }
}
