// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, not served); see charts.LineChart.
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.components.AxisBase;

import java.text.DecimalFormat;

public abstract class ValueFormatter {
    /** The label drawn on an axis for this value, with at most two decimals. */
    public String getAxisLabel(float value, AxisBase axis) {
        // MPAndroidChart's base class returns String.valueOf(value) instead, so 3 becomes "3.0",
        // not "3".
        return new DecimalFormat("0.##").format(value);
    }
}
