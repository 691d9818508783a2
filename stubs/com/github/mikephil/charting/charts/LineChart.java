// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, not served): a plain view with the members the
// app calls. It draws the entries of its first data set as a line (with circles and fill as set), the left and
// bottom axes with their labels, and the highlighted entry with its marker. Zoom, drag and animation settings are
// kept but not acted on: the whole x range is always shown.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

public class LineChart extends View implements LineDataProvider {
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final Description description = new Description();
    private final Legend legend = new Legend();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private LineData data;
    private Highlight[] highlighted;
    private MarkerView marker;
    private float extraBottomOffset;
    private boolean dragXEnabled = true, dragYEnabled = true, scaleXEnabled = true, scaleYEnabled = true;
    private boolean doubleTapToZoomEnabled = true;
    private float dragDecelerationFrictionCoef = 0.9f;
    private float maxHighlightDistance = 500f;
    private float visibleXRangeMinimum, visibleXRangeMaximum = Float.MAX_VALUE;

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LineChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setData(LineData data) {
        this.data = data;
        this.highlighted = null;
        invalidate();
    }

    @Override
    public LineData getLineData() {
        return data;
    }

    public XAxis getXAxis() { return xAxis; }
    public YAxis getAxisLeft() { return axisLeft; }
    public YAxis getAxisRight() { return axisRight; }
    public Description getDescription() { return description; }
    public Legend getLegend() { return legend; }

    public Highlight[] getHighlighted() {
        return highlighted;
    }

    /** Highlights the entry of the data set closest to x (none when there is no such entry). */
    public void highlightValue(float x, int dataSetIndex) {
        ILineDataSet set = data == null ? null : data.getDataSetByIndex(dataSetIndex);
        Entry e = set == null ? null : set.getEntryForXValue(x, Float.NaN);
        highlighted = e == null ? null : new Highlight[] {new Highlight(e.getX(), e.getY(), dataSetIndex)};
        invalidate();
    }

    public void setMarker(MarkerView marker) { this.marker = marker; }
    public void setExtraBottomOffset(float offsetDp) { this.extraBottomOffset = offsetDp; }
    public void setDragXEnabled(boolean enabled) { this.dragXEnabled = enabled; }
    public void setDragYEnabled(boolean enabled) { this.dragYEnabled = enabled; }
    public void setScaleXEnabled(boolean enabled) { this.scaleXEnabled = enabled; }
    public void setScaleYEnabled(boolean enabled) { this.scaleYEnabled = enabled; }
    public void setScaleEnabled(boolean enabled) { this.scaleXEnabled = enabled; this.scaleYEnabled = enabled; }
    public void setDoubleTapToZoomEnabled(boolean enabled) { this.doubleTapToZoomEnabled = enabled; }
    public void setDragDecelerationFrictionCoef(float coef) { this.dragDecelerationFrictionCoef = coef; }
    public void setMaxHighlightDistance(float distanceDp) { this.maxHighlightDistance = distanceDp; }
    public void setVisibleXRangeMinimum(float range) { this.visibleXRangeMinimum = range; }
    public void setVisibleXRangeMaximum(float range) { this.visibleXRangeMaximum = range; }

    /** Resets any zoom: the stand-in never zooms, so it only redraws. */
    public void fitScreen() {
        invalidate();
    }

    private float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The right axis, the legend and the description are never drawn, though MPAndroidChart
        // draws all three by default.
        LineDataSet set = data == null ? null : (LineDataSet) data.getDataSetByIndex(0);
        if (set == null || set.getEntryCount() == 0) return;

        float minX = set.getEntryForIndex(0).getX(), maxX = set.getEntryForIndex(set.getEntryCount() - 1).getX();
        float minY = Float.MAX_VALUE, maxY = -Float.MAX_VALUE;
        for (int i = 0; i < set.getEntryCount(); i++) {
            minY = Math.min(minY, set.getEntryForIndex(i).getY());
            maxY = Math.max(maxY, set.getEntryForIndex(i).getY());
        }
        if (axisLeft.axisMinimum != null) minY = axisLeft.axisMinimum;
        if (maxX == minX) { minX -= 1; maxX += 1; }

        // left axis: labels a round step apart, at least the granularity, over the range widened to whole steps
        float step = Math.max(axisLeft.granularity, roundStep((maxY - minY) / (Math.max(2, axisLeft.labelCount) - 1)));
        if (axisLeft.axisMinimum == null) minY = (float) Math.floor(minY / step) * step;
        int steps = Math.max(1, (int) Math.ceil((maxY - minY) / step - 0.001f));
        maxY = minY + steps * step;
        String[] yLabels = new String[steps + 1];
        float widest = 0;
        paint.setTextSize(dp(axisLeft.textSize));
        for (int i = 0; i <= steps; i++) {
            yLabels[i] = axisLeft.valueFormatter.getAxisLabel(minY + i * step, axisLeft);
            widest = Math.max(widest, paint.measureText(yLabels[i]));
        }
        float left = axisLeft.enabled ? dp(axisLeft.xOffset) + widest + dp(8) : dp(8);
        paint.setTextSize(dp(xAxis.textSize));
        float top = dp(8);
        float right = getWidth() - dp(8);
        float bottom = getHeight() - dp(extraBottomOffset) - (xAxis.enabled ? paint.getTextSize() + dp(xAxis.yOffset) : 0);
        final float x0 = minX, x1 = maxX, y0 = minY, y1 = maxY;
        java.util.function.Function<Float, Float> px = x -> left + (x - x0) / (x1 - x0) * (right - left);
        java.util.function.Function<Float, Float> py = y -> bottom - (y - y0) / (y1 - y0) * (bottom - top);

        // axes, grid and labels
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(dp(1));
        for (int i = 0; i <= steps; i++) {
            float y = minY + i * step;
            if (axisLeft.drawGridLines) {
                paint.setColor(axisLeft.gridColor);
                canvas.drawLine(left, py.apply(y), right, py.apply(y), paint);
            }
            if (axisLeft.enabled) {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(axisLeft.textColor);
                paint.setTextSize(dp(axisLeft.textSize));
                paint.setTextAlign(Paint.Align.RIGHT);
                canvas.drawText(yLabels[i], left - dp(axisLeft.xOffset),
                        py.apply(y) + paint.getTextSize() / 3, paint);
                paint.setStyle(Paint.Style.STROKE);
            }
        }
        if (axisLeft.drawAxisLine) {
            paint.setColor(axisLeft.axisLineColor);
            canvas.drawLine(left, top, left, bottom, paint);
        }
        if (xAxis.drawAxisLine) {
            paint.setColor(xAxis.axisLineColor);
            canvas.drawLine(left, bottom, right, bottom, paint);
        }
        // Labels always go below the plot whatever xAxis.position holds, unlike MPAndroidChart,
        // which draws them where the position says and defaults to TOP.
        if (xAxis.enabled) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(xAxis.textColor);
            paint.setTextSize(dp(xAxis.textSize));
            paint.setTextAlign(Paint.Align.CENTER);
            int xLabels = Math.max(2, xAxis.labelCount);
            float last = Float.NaN;
            for (int i = 0; i < xLabels; i++) {
                float x = minX + (maxX - minX) * i / (xLabels - 1);
                if (xAxis.granularity > 0) x = Math.round(x / xAxis.granularity) * xAxis.granularity;
                if (x == last || x < minX || x > maxX) continue;
                last = x;
                canvas.drawText(xAxis.valueFormatter.getAxisLabel(x, xAxis), px.apply(x),
                        bottom + dp(xAxis.yOffset) + paint.getTextSize() * 0.8f, paint);
            }
        }

        // the line, its fill and its circles
        Path line = new Path();
        for (int i = 0; i < set.getEntryCount(); i++) {
            Entry e = set.getEntryForIndex(i);
            if (i == 0) line.moveTo(px.apply(e.getX()), py.apply(e.getY()));
            else line.lineTo(px.apply(e.getX()), py.apply(e.getY()));
        }
        if (set.drawFilled) {
            float fillY = set.fillFormatter == null ? minY : set.fillFormatter.getFillLinePosition(set, this);
            float base = Math.max(top, Math.min(bottom, py.apply(fillY)));
            Path fill = new Path(line);
            fill.lineTo(px.apply(set.getEntryForIndex(set.getEntryCount() - 1).getX()), base);
            fill.lineTo(px.apply(set.getEntryForIndex(0).getX()), base);
            fill.close();
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(set.fillColor);
            paint.setAlpha(85);
            canvas.drawPath(fill, paint);
            paint.setAlpha(255);
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(set.color);
        paint.setStrokeWidth(dp(set.lineWidth));
        canvas.drawPath(line, paint);
        if (set.drawCircles) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(set.circleColor);
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                canvas.drawCircle(px.apply(e.getX()), py.apply(e.getY()), dp(set.circleRadius), paint);
            }
        }

        // the highlighted entry and its marker
        if (highlighted != null && highlighted.length > 0 && set.highlightEnabled) {
            float hx = px.apply(highlighted[0].getX()), hy = py.apply(highlighted[0].getY());
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(set.highlightColor);
            paint.setStrokeWidth(dp(set.highlightLineWidth));
            paint.setPathEffect(set.highlightDash == null ? null
                    : new DashPathEffect(new float[] {set.highlightDash[0], set.highlightDash[1]}, set.highlightDash[2]));
            if (set.drawVerticalHighlightIndicator) canvas.drawLine(hx, top, hx, bottom, paint);
            if (set.drawHorizontalHighlightIndicator) canvas.drawLine(left, hy, right, hy, paint);
            paint.setPathEffect(null);
            Entry e = set.getEntryForXValue(highlighted[0].getX(), highlighted[0].getY());
            if (marker != null && e != null) {
                marker.refreshContent(e, highlighted[0]);
                marker.draw(canvas, hx, hy);
            }
        }
    }

    /** The smallest of 1, 2, 5 and 10 times a power of ten that is at least raw (0 for no range). */
    private static float roundStep(float raw) {
        if (!(raw > 0)) return 0;
        double power = Math.pow(10, Math.floor(Math.log10(raw)));
        for (int factor : new int[] {1, 2, 5}) if (factor * power >= raw) return (float) (factor * power);
        return (float) (10 * power);
    }
}
