// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, not served); see charts.LineChart.
package com.github.mikephil.charting.components;

import android.graphics.Color;

import com.github.mikephil.charting.formatter.ValueFormatter;

public abstract class AxisBase extends ComponentBase {
    public int gridColor = Color.GRAY;
    public int axisLineColor = Color.GRAY;
    public boolean drawAxisLine = true;
    public boolean drawGridLines = true;
    /**
     * Always used as the minimum step here, unlike MPAndroidChart, which ignores granularity until
     * setGranularity turns it on.
     */
    public float granularity = 1f;
    public int labelCount = 6;
    public ValueFormatter valueFormatter = new ValueFormatter() { };
    public Float axisMinimum;

    public void setGridColor(int color) { this.gridColor = color; }
    public void setAxisLineColor(int color) { this.axisLineColor = color; }
    public void setDrawAxisLine(boolean enabled) { this.drawAxisLine = enabled; }
    public void setDrawGridLines(boolean enabled) { this.drawGridLines = enabled; }
    public void setGranularity(float granularity) { this.granularity = granularity; }
    public void setLabelCount(int count) { this.labelCount = Math.max(2, Math.min(25, count)); }
    public void setValueFormatter(ValueFormatter formatter) { this.valueFormatter = formatter; }
    public void setAxisMinimum(float min) { this.axisMinimum = min; }
    public void resetAxisMinimum() { this.axisMinimum = null; }
}
