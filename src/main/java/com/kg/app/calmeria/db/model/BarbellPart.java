/*
 * A stored bar or plate for the barbell calculator, with its unit kept as a WeightUnit id and an
 * enabled flag that starts true. The two constructors differ in isBar and in whether colour and
 * size are set. The copy constructor copies every field, the enabled flag included. compareTo
 * sorts heaviest first, while equals and hashCode use only the id.
 */
package com.kg.app.calmeria.db.model;

import android.content.Context;
import android.graphics.Color;

import app.enums.WeightUnit;
import app.util.AppUtils;
import app.util.RealmUtils;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.Objects;

/**
 * A bar or a plate of the barbell calculator. Plates have a colour and a relative size; bars have
 * neither. Sorted heaviest first; equal by id.
 */
public class BarbellPart extends RealmObject implements Comparable<BarbellPart> {

    @PrimaryKey
    private String id;
    /**
     * Set only by the bar constructor; plates keep false.
     */
    private boolean isBar;
    private float weight;
    private long weightUnitId;
    private int color;
    private float size;
    /**
     * Parts start enabled, and this default also holds for objects made with the no-argument
     * constructor.
     */
    private boolean enabled = true;

    public BarbellPart() {
    }

    /** A bar. */
    public BarbellPart(String id, float weight, WeightUnit weightUnit) {
        this.id = id;
        this.isBar = true;
        this.weight = weight;
        this.weightUnitId = weightUnit.id;
    }

    /** A plate. */
    public BarbellPart(String id, float weight, WeightUnit weightUnit, int color, float size) {
        this.id = id;
        this.weight = weight;
        this.weightUnitId = weightUnit.id;
        this.color = color;
        this.size = size;
    }

    public BarbellPart(BarbellPart src) {
        this.id = src.id;
        this.isBar = src.isBar;
        this.weight = src.weight;
        this.weightUnitId = src.weightUnitId;
        this.color = src.color;
        this.size = src.size;
        this.enabled = src.enabled;
    }

    public String getId() {
        return id;
    }

    public boolean isBar() {
        return isBar;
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

    /**
     * The part's colour; a part without one (a bar) is grey.
     */
    public int getColor(Context context) {
        // A stored 0 counts as no colour, so a plate given colour 0 is shown grey too.
        return color != 0 ? color : Color.GRAY;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public float getSize() {
        return size;
    }

    public void setSize(float size) {
        this.size = size;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public int compareTo(BarbellPart o) {
        // The arguments are swapped for descending order: a 20 part sorts before a 10 part.
        return Float.compare(o.weight, weight);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof BarbellPart && Objects.equals(id, ((BarbellPart) o).id);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(id);
    }

    /** The weight, as the calculator's chips show it. */
    @Override
    public String toString() {
        // The number alone, formatted by formatDecimal, without the unit.
        return AppUtils.formatDecimal(weight);
    }
}
