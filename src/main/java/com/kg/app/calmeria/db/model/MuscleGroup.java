/*
 * Realm model of a catalogue muscle group whose muscles list holds further MuscleGroup rows;
 * Exercise resolves target muscle ids against these lists. Equality and hashing use only the
 * primary-key id. getDaysPast scans the current diary to find how long ago the group was last
 * trained, judging each exercise by its own muscle group only, not by its target muscles.
 */
package com.kg.app.calmeria.db.model;

import android.net.Uri;

import app.util.AppUtils;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import org.joda.time.Days;
import org.joda.time.LocalDate;

import java.util.Objects;

/**
 * A muscle group of the catalogue; its muscles (the target muscles of exercises) are muscle groups
 * too. Equal by id.
 */
public class MuscleGroup extends RealmObject {

    @PrimaryKey
    private String id;
    private TranslatableString name;
    private String imgUriStr;
    private int color;
    /**
     * Nested rows of this same type; Exercise.getTargetMuscles searches them by id.
     */
    private RealmList<MuscleGroup> muscles = new RealmList<>();

    public MuscleGroup() {
    }

    public MuscleGroup(String id, Uri imgUri, int color, TranslatableString name) {
        this.id = id;
        setImgUri(imgUri);
        this.color = color;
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

    public TranslatableString getNameTranslatable() {
        return name;
    }

    public Uri getImgUri() {
        return AppUtils.parseCdnUri(imgUriStr);
    }

    public void setImgUri(Uri imgUri) {
        this.imgUriStr = imgUri == null ? null : imgUri.toString();
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public RealmList<MuscleGroup> getMuscles() {
        return muscles;
    }

    /**
     * Days from the last day up to today (current diary) with an exercise of this group until
     * today, or -1 if there is none.
     */
    public int getDaysPast() {
        LocalDate today = LocalDate.now();
        int todayIndex = AppUtils.daysSinceEpoch(today);
        int last = -1;
        for (Day day : app.data.DiaryRepository.getCurrentDiary().getDays()) {
            // Future days and days no later than the best match so far are skipped, so the days
            // need not be sorted and the latest matching day wins.
            if (day.getEpochDay() > todayIndex || day.getEpochDay() <= last) continue;
            for (Exercise exercise : Day.getListPlainExercises(day.getRawExercises())) {
                // equals(null) is false, so exercises without a group never match; the break stops
                // at a day's first match.
                if (equals(exercise.getMuscleGroup())) {
                    last = day.getEpochDay();
                    break;
                }
            }
        }
        // Example: a last match three days before today gives 3; -1 means no matching day.
        return last < 0 ? -1 : Days.daysBetween(AppUtils.dateFromDayIndex(last), today).getDays();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof MuscleGroup && Objects.equals(id, ((MuscleGroup) o).id);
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
