/*
 * Realm model of one performed or planned set: its numeric values, the units they were entered in,
 * a timestamp, a difficulty, a highlighted flag, a comment and band ids. Exercise reads the
 * values, converting weight and distance into the settings' units through getWeightInUnit and
 * getDistanceInUnit, then sums them or takes their maximum. getEstOneRepMax and getEstNReps derive
 * estimates from weight and reps. Every constructor runs the no-argument one, so each new or
 * copied set gets a fresh random id and the current time.
 */
package com.kg.app.calmeria.db.model;

import app.core.DbManager;
import app.enums.DistanceUnit;
import app.enums.SetType;
import app.enums.WeightUnit;
import app.util.AppUtils;
import app.util.RealmUtils;
import app.util.Units;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import org.joda.time.DateTime;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;

/**
 * One set of an exercise. Which values count depends on the exercise's type (weight and reps, time
 * and distance, time and weight, time and reps); weight and distance keep the unit they were
 * entered in. Bands are kept as the ids of the global bands.
 */
public class Set extends RealmObject {


    /**
     * Equality and hashing use only this id, so two sets with identical values are equal only when
     * they share the id.
     */
    @PrimaryKey
    private String id;
    private float weight;
    private int reps;
    private int timeSeconds;
    private float distance;
    /**
     * Units are stored as enum ids because Realm has no enum type; kilograms and kilometres stay
     * when a constructor gets no unit.
     */
    private long weightUnitId = WeightUnit.KG.id;
    private long distanceUnitId = DistanceUnit.KM.id;
    /**
     * Set to the creation time; Exercise's copy constructor overwrites it with the source's date.
     */
    private Date date;
    private long difficultyId = SetType.NONE.id;
    /**
     * Ids refer to the bands of DbManager.getBands(), which getBands resolves.
     */
    private RealmList<String> bandsIds = new RealmList<>();
    private boolean isHighlighted;
    private String comment = "";

    public Set() {
        // Every other constructor starts here, so no set is created without an id and a timestamp.
        this.id = AppUtils.randomId();
        this.date = new Date();
    }

    /**
     * A copy with its own id; the date is the copy's creation time.
     */
    public Set(Set src) {
        this();
        this.weight = src.weight;
        this.reps = src.reps;
        this.timeSeconds = src.timeSeconds;
        this.distance = src.distance;
        this.weightUnitId = src.weightUnitId;
        this.distanceUnitId = src.distanceUnitId;
        this.difficultyId = src.difficultyId;
        // The ids go into the copy's own list, so later changes to one set's bands leave the
        // other's alone.
        this.bandsIds.addAll(src.bandsIds);
        this.isHighlighted = src.isHighlighted;
        this.comment = src.comment;
    }

    /** Weight and reps. A null unit keeps kilograms. */
    public Set(float weight, int reps, WeightUnit weightUnit) {
        this();
        this.weight = weight;
        this.reps = reps;
        if (weightUnit != null) this.weightUnitId = weightUnit.id;
    }

    /** Time and distance. A null unit keeps kilometres. */
    public Set(int timeSeconds, float distance, DistanceUnit distanceUnit) {
        this();
        this.timeSeconds = timeSeconds;
        this.distance = distance;
        if (distanceUnit != null) this.distanceUnitId = distanceUnit.id;
    }

    /** Time and weight. */
    public Set(int timeSeconds, float weight, WeightUnit weightUnit) {
        this();
        this.timeSeconds = timeSeconds;
        this.weight = weight;
        if (weightUnit != null) this.weightUnitId = weightUnit.id;
    }

    /** Time and reps. */
    public Set(int timeSeconds, int reps) {
        this();
        this.timeSeconds = timeSeconds;
        this.reps = reps;
    }

    public String getId() {
        return id;
    }

    public float getWeight() {
        return weight;
    }

    public void setWeight(float weight) {
        this.weight = weight;
    }

    public int getReps() {
        return reps;
    }

    public void setReps(int reps) {
        this.reps = reps;
    }

    public int getTimeSeconds() {
        return timeSeconds;
    }

    public void setTimeSeconds(int timeSeconds) {
        this.timeSeconds = timeSeconds;
    }

    public float getDistance() {
        return distance;
    }

    public void setDistance(float distance) {
        this.distance = distance;
    }

    public WeightUnit getWeightUnit() {
        return RealmUtils.enumById(WeightUnit.class, weightUnitId);
    }

    public void setWeightUnit(WeightUnit weightUnit) {
        // The unit is dereferenced, so null is rejected here, unlike in the constructors.
        this.weightUnitId = weightUnit.id;
    }

    public DistanceUnit getDistanceUnit() {
        return RealmUtils.enumById(DistanceUnit.class, distanceUnitId);
    }

    public void setDistanceUnit(DistanceUnit distanceUnit) {
        this.distanceUnitId = distanceUnit.id;
    }

    public float getWeightInUnit(WeightUnit unit) {
        // Units converts from the stored unit; the stored value itself never changes.
        return Units.convertWeight(weight, getWeightUnit(), unit);
    }

    public float getDistanceInUnit(DistanceUnit unit) {
        return Units.convertDistance(distance, getDistanceUnit(), unit);
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public DateTime getDateTime() {
        return new DateTime(date);
    }

    public SetType getDifficulty() {
        return RealmUtils.enumById(SetType.class, difficultyId);
    }

    public void setDifficulty(SetType difficulty) {
        this.difficultyId = difficulty.id;
    }

    public boolean isHighlighted() {
        return isHighlighted;
    }

    public void setHighlighted(boolean highlighted) {
        this.isHighlighted = highlighted;
    }

    public String getComment() {
        return comment == null ? "" : comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    /**
     * The global bands whose ids the set holds, in the global order; deleted bands drop out.
     */
    public List<Band> getBands() {
        List<Band> bands = new ArrayList<>();
        for (Band band : DbManager.getBands()) {
            // Ids without a matching global band are skipped here but stay in bandsIds; a
            // duplicated id still yields its band once.
            if (bandsIds.contains(band.getId())) bands.add(band);
        }
        return bands;
    }

    public void setBands(List<Band> bands) {
        // Replaces all ids; an empty list removes every band.
        bandsIds.clear();
        for (Band band : bands) {
            bandsIds.add(band.getId());
        }
    }

    /**
     * Estimated one-rep max by Epley's formula, weight × (1 + reps / 30), in the given unit; a
     * single rep is the weight itself, and no reps give 0.
     */
    public float getEstOneRepMax(WeightUnit unit) {
        // Negative reps are treated like zero.
        if (reps <= 0) return 0;
        float w = getWeightInUnit(unit);
        // Example: 100 for 10 reps gives 100 × (1 + 10/30) ≈ 133.3, while 1 rep returns 100
        // instead of the formula's about 103.3.
        return reps == 1 ? w : w * (1 + reps / 30f);
    }

    /**
     * The weights for 1 to 15 reps from this set, in this set's unit, by the reps calculator's
     * factors (RepsCalcFragment.REP_PERCENTAGES): the one-rep max is the weight divided by the
     * factor of the set's reps (the last factor above 15 reps), and each row is that max times
     * its factor. No reps give zero weights.
     */
    public List<Set> getEstNReps() {
        float[] factors = app.calmeria.calc.RepsCalcFragment.REP_PERCENTAGES;
        // The factor index is min(reps, factors.length) − 1, so 3 reps use the third factor and
        // any count past the table uses the last one; the weight stays in this set's unit,
        // unconverted.
        float oneRepMax = reps <= 0 ? 0 : weight / factors[Math.min(reps, factors.length) - 1];
        List<Set> sets = new ArrayList<>();
        for (int r = 1; r <= factors.length; r++) {
            // The float first argument selects the weight-and-reps constructor; each row is a new
            // set with its own id and the current time.
            sets.add(new Set(oneRepMax * factors[r - 1], r, getWeightUnit()));
        }
        return sets;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Set && Objects.equals(id, ((Set) o).id);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(id);
    }
}
