/*
 * Realm model of a training program whose workouts hold Exercise entries. Its translatable texts
 * are read and written through the TranslatableString helpers, and the training level is stored as
 * an enum id. getExportPlainText renders the whole program as indented text, handing each exercise
 * to Exercise.appendExportText. Equality and hashing use only the primary-key id.
 */
package com.kg.app.calmeria.db.model;

import android.net.Uri;

import app.enums.TrainingLevel;
import app.util.AppUtils;
import app.util.RealmUtils;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.Objects;

/**
 * A training program: name, description, an optional web link and image, the athlete level, and
 * its workouts. Equal by id.
 */
public class Program extends RealmObject {

    @PrimaryKey
    private String id;
    private TranslatableString name;
    private TranslatableString description;
    private String link;
    private String imgUriStr;
    /**
     * The level is kept as a long because Realm stores no enums; setTrainingLevel writes 0 for a
     * null level, and RealmUtils.enumById maps the value back.
     */
    private long trainingLevelId;
    private RealmList<Workout> workouts = new RealmList<>();

    public Program() {
    }

    public Program(String id, TranslatableString name, TranslatableString description, String link, Uri imgUri,
                   TrainingLevel trainingLevel) {
        this.id = id;
        this.name = name;
        this.description = description;
        this.link = link;
        setImgUri(imgUri);
        setTrainingLevel(trainingLevel);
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

    public String getDescription() {
        return TranslatableString.textOf(description);
    }

    public void setDescription(String text) {
        description = TranslatableString.withText(description, text);
    }

    public String getLink() {
        return link;
    }

    public Uri getImgUri() {
        return AppUtils.parseCdnUri(imgUriStr);
    }

    public void setImgUri(Uri imgUri) {
        this.imgUriStr = imgUri == null ? null : imgUri.toString();
    }

    public TrainingLevel getTrainingLevel() {
        return RealmUtils.enumById(TrainingLevel.class, trainingLevelId);
    }

    public void setTrainingLevel(TrainingLevel trainingLevel) {
        this.trainingLevelId = trainingLevel == null ? 0 : trainingLevel.id;
    }

    public RealmList<Workout> getWorkouts() {
        return workouts;
    }

    /**
     * The program as text: name, description, then each workout with its exercises and planned
     * sets.
     */
    public String getExportPlainText() {
        // Layout: the name, the description if non-empty, then for each workout a blank line and
        // its name, each exercise indented two spaces and its sets four; one workout with one
        // two-set exercise gives name, blank line, workout name, exercise line and two set lines.
        StringBuilder sb = new StringBuilder(getName()).append("\n");
        if (!getDescription().isEmpty()) sb.append(getDescription()).append("\n");
        for (Workout workout : workouts) {
            sb.append("\n").append(workout.getName()).append("\n");
            for (Exercise exercise : workout.getExercises()) {
                exercise.appendExportText(sb, "  ");
            }
        }
        return sb.toString();
    }

    @Override
    public boolean equals(Object o) {
        // Only the id counts; the name, workouts and other fields are ignored.
        return o instanceof Program && Objects.equals(id, ((Program) o).id);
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
