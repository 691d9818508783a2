// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, not served); see charts.LineChart.
package com.github.mikephil.charting.data;

public class Entry extends BaseEntry {
    private final float x;

    public Entry(float x, float y) {
        super(y);
        this.x = x;
    }

    public float getX() {
        return x;
    }
}
