// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, not served); see charts.LineChart.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.formatter.IFillFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class LineDataSet implements ILineDataSet {
    private final List<Entry> entries;
    private final String label;

    public int color = Color.rgb(140, 234, 255);
    public int circleColor = color;
    public float circleRadius = 4f;
    public boolean drawCircles = true;
    /**
     * Neither this nor drawValues is read by LineChart here, so circles are solid and no value
     * labels appear, while MPAndroidChart draws holes and values by default.
     */
    public boolean drawCircleHole = true;
    public boolean drawFilled;
    public int fillColor = color;
    public float lineWidth = 1f;
    public boolean highlightEnabled = true;
    public boolean drawValues = true;
    public boolean drawVerticalHighlightIndicator = true;
    public boolean drawHorizontalHighlightIndicator = true;
    public float[] highlightDash;
    public float highlightLineWidth = 0.5f;
    public int highlightColor = Color.rgb(255, 187, 115);
    public IFillFormatter fillFormatter;

    public LineDataSet(List<Entry> entries, String label) {
        this.entries = new ArrayList<>(entries == null ? new ArrayList<>() : entries);
        // Sorts a copy by x, unlike MPAndroidChart, which keeps the given list in its order and
        // expects callers to sort it.
        this.entries.sort(Comparator.comparingDouble(Entry::getX));
        this.label = label;
    }

    @Override
    public int getEntryCount() {
        return entries.size();
    }

    @Override
    public Entry getEntryForIndex(int index) {
        return entries.get(index);
    }

    @Override
    public Entry getEntryForXValue(float xValue, float closestToY) {
        Entry best = null;
        for (Entry e : entries) {
            if (best == null || Math.abs(e.getX() - xValue) < Math.abs(best.getX() - xValue)
                    || (Math.abs(e.getX() - xValue) == Math.abs(best.getX() - xValue) && !Float.isNaN(closestToY)
                        && Math.abs(e.getY() - closestToY) < Math.abs(best.getY() - closestToY))) {
                best = e;
            }
        }
        return best;
    }

    @Override
    public List<Entry> getEntriesForXValue(float xValue) {
        List<Entry> result = new ArrayList<>();
        for (Entry e : entries) {
            if (e.getX() == xValue) result.add(e);
        }
        return result;
    }

    public void setColor(int color) { this.color = color; }
    public void setCircleColor(int color) { this.circleColor = color; }
    public void setCircleRadius(float radiusDp) { this.circleRadius = radiusDp; }
    public void setDrawCircles(boolean enabled) { this.drawCircles = enabled; }
    public void setDrawCircleHole(boolean enabled) { this.drawCircleHole = enabled; }
    public void setDrawFilled(boolean filled) { this.drawFilled = filled; }
    public void setFillColor(int color) { this.fillColor = color; }
    public void setLineWidth(float widthDp) { this.lineWidth = widthDp; }
    public void setHighlightEnabled(boolean enabled) { this.highlightEnabled = enabled; }
    public void setDrawValues(boolean enabled) { this.drawValues = enabled; }
    public void setDrawVerticalHighlightIndicator(boolean enabled) { this.drawVerticalHighlightIndicator = enabled; }
    public void setDrawHorizontalHighlightIndicator(boolean enabled) { this.drawHorizontalHighlightIndicator = enabled; }
    public void enableDashedHighlightLine(float lineLength, float spaceLength, float phase) {
        this.highlightDash = new float[] {lineLength, spaceLength, phase};
    }
    public void setHighlightLineWidth(float widthDp) { this.highlightLineWidth = widthDp; }
    public void setHighLightColor(int color) { this.highlightColor = color; }
    public void setFillFormatter(IFillFormatter formatter) { this.fillFormatter = formatter; }
}
