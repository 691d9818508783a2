/*
 * A stored resistance band whose weight unit is kept as a numeric id and mapped back to WeightUnit
 * on read. compareTo orders by weight, while equals and hashCode use only the id, so two bands of
 * the same weight compare as 0 yet are unequal unless their ids match.
 */
package com.kg.app.calmeria.db.model;

import app.enums.WeightUnit;
import app.util.RealmUtils;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.Objects;

/**
 * A resistance band of the set editor: its resistance in a weight unit and its colour. Sorted by
 * weight, lightest first; equal by id.
 */
public class Band extends RealmObject implements Comparable<Band> {

    @PrimaryKey
    private String id;
    private float weight;
    /**
     * The WeightUnit's id; getWeightUnit maps it back through RealmUtils.enumById.
     */
    private long weightUnitId;
    private int color;

    public Band() {
    }

    public Band(String id, float weight, WeightUnit weightUnit, int color) {
        this.id = id;
        this.weight = weight;
        this.weightUnitId = weightUnit.id;
        this.color = color;
    }

    public Band(Band src) {
        // The unit goes through getWeightUnit and back to its id in the main constructor.
        this(src.id, src.weight, src.getWeightUnit(), src.color);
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

    public WeightUnit getWeightUnit() {
        return RealmUtils.enumById(WeightUnit.class, weightUnitId);
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    @Override
    public int compareTo(Band o) {
        // Ascending by the number alone: a band of weight 5 sorts before one of 10, whatever their
        // units.
        return Float.compare(weight, o.weight);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Band && Objects.equals(id, ((Band) o).id);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(id);
    }
}
