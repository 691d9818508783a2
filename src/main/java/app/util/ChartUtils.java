/*
 * Builds MPAndroidChart line charts and hellocharts pie charts from ExerciseStat lists and moves
 * the line-chart highlight. setupLineChart attaches a ChartEntry to each plotted point with its
 * sequence index, label and value text; the x-axis formatter, the tooltip marker and
 * highlightEdgeEntry all read that ChartEntry back, so they depend on data built by
 * setupLineChart. highlightEdgeEntry steps one entry left or right and hands the target index to
 * highlightEntry, which clamps it. setupPieChart turns every stat into a slice, shows their total
 * in the center and returns the muscle groups with positive values in database order.
 */
package app.util;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;

import android.content.Context;
import android.widget.TextView;

import app.core.DbManager;
import app.exercise.model.ExerciseStat;

import com.github.mikephil.charting.data.BaseEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IFillFormatter;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.MPPointF;

import com.github.mikephil.charting.charts.LineChart;
import com.kg.app.calmeria.App;
import com.kg.app.calmeria.R;
import com.kg.app.calmeria.db.model.MuscleGroup;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import lecho.lib.hellocharts.listener.PieChartOnValueSelectListener;
import lecho.lib.hellocharts.model.PieChartData;
import lecho.lib.hellocharts.model.SliceValue;
import lecho.lib.hellocharts.view.PieChartView;

import org.joda.time.Days;
import org.joda.time.LocalDate;

public abstract class ChartUtils {
    /**
     * index is the position among plotted stats, not the x value, which can be a day count in
     * proportional mode.
     */
    static class ChartEntry {
        int index;
        String label;
        String valueText;
        ExerciseStat source;

        public ChartEntry(int index, String label, String valueText, ExerciseStat source) {
            this.index = index;
            this.label = label;
            this.valueText = valueText;
            this.source = source;
        }

        @Override
        public String toString() {
            return label + " — " + valueText;
        }
    }

    public interface SliceSelectionListener {
        public void onSliceSelected(ExerciseStat stat);
    }

    /**
     * With last, takes the final entry at the highlighted x and steps to the next index; otherwise
     * the first entry and the previous index. Any failure, such as no highlight, leaves entry null
     * and sends -1, which highlightEntry turns into the last entry; stepping back from index 0
     * gives -1 as well, so it also lands on the last entry.
     */
    public static void highlightEdgeEntry(LineChart chart, boolean last) {
        ChartEntry entry = null;

        try {
            ILineDataSet dataSet = chart.getLineData().getDataSetByIndex(0);
            List<Entry> listEntries =
                    dataSet.getEntriesForXValue(chart.getHighlighted()[0].getX());
            Entry e = listEntries.get(
                    last ? (listEntries.size() - 1) : 0
            );
            entry = (ChartEntry) e.getData();
        } catch (Exception ignored) {
        }

        highlightEntry(chart, entry != null ? (entry.index + (last ? 1 : -1)) : -1);
    }

    private static void setPieTotal(PieChartData pieChartData) {
        float total = 0;
        // Summed as floats, so slices of 1.5 and 1.5 total 3.
        for (SliceValue v : pieChartData.getValues()) {
            total += v.getValue();
        }
        // formatDecimal keeps up to two decimals, so slices of 1.25 and 2 show 3.25 above the
        // total label.
        pieChartData.setCenterText1(AppUtils.formatDecimal(total));
        pieChartData.setCenterText2(App.getStr(R.string.total));
    }

    /**
     * Highlights by the entry's x rather than its index, because x can be a day count; an empty
     * data set leaves the highlight unchanged.
     */
    public static void highlightEntry(LineChart chart, int index) {
        ILineDataSet dataSet = chart.getLineData().getDataSetByIndex(0);

        if (dataSet.getEntryCount() == 0) return;

        // Any index outside 0..count-1, including -1, falls back to count-1.
        if (index < 0 || index > dataSet.getEntryCount() - 1) {
            index = dataSet.getEntryCount() - 1;
        }
        Entry e = dataSet.getEntryForIndex(index);

        chart.highlightValue(e.getX(), 0);
    }

    public static void setupLineChart(LineChart chart, List<ExerciseStat> stats, boolean showMonthLabel, boolean extended, int color) {
        // 0 selects the theme's primary color.
        if (color == 0) {
            color = App.getResColor(R.color.colorPrimary);
        }

        // Sorts the caller's list in place by date, so the caller sees the new order; the day gaps
        // below need ascending dates.
        stats.sort(Comparator.comparing(x -> x.date));

        List chartEntries = new ArrayList<>();

        int daysCount = 0;

        // Starting at the first stat's date makes its gap 0, so proportional x begins at 0.
        LocalDate previousDate = stats.isEmpty() ? LocalDate.now() : stats.get(0).date;
        int i = 0;
        float minValue = 0;
        for (ExerciseStat stat : stats) {
            // Values of a million or more are left off the chart; they take no index and add no
            // gap, so the next gap is measured from the last plotted stat.
            if (stat.value >= 1e6) {
                continue;
            }
            // minValue starts at 0, so it only drops when a negative value appears; it later sets
            // the axis floor.
            if (stat.value < minValue) {
                minValue = stat.value;
            }
            int dayDiff = Days.daysBetween(previousDate, stat.date).getDays();
            daysCount += dayDiff;

            // In extended mode with proportional spacing, x is the day count since the first date,
            // so stats on days 0, 2 and 7 sit at 0, 2 and 7; otherwise x is the sequence 0, 1, 2.
            float x = (extended) && (DbManager.getSettings().isChartProportionalSpacing()) ? daysCount : i;

            BaseEntry chartEntry = new Entry(x, stat.value);

            LocalDate date = stat.date;
            // showMonthLabel gives month and year; otherwise the default locale's medium date, or
            // the today word for today.
            String dateStr = showMonthLabel ? AppUtils.formatMonthYear(date.toDate()) : AppUtils.formatDateOptionalToday(date, false, true);

            // Preset text takes precedence over the formatted number, and the unit is appended
            // lower-cased, so 2.5 with KG gives 2.5 kg.
            String valueText = stat.valueText != null ? stat.valueText : AppUtils.formatDecimal(stat.value);
            if (stat.unit != null) {
                valueText += " " + stat.unit.toLowerCase();
            }
            ChartEntry entry = new ChartEntry(i, dateStr, valueText, stat);

            chartEntry.setData(entry);

            chartEntries.add(chartEntry);
            previousDate = stat.date;
            i++;
        }

        LineDataSet chartDataSet = new LineDataSet(chartEntries, "");
        chartDataSet.setColor(color);
        chartDataSet.setCircleColor(color);
        chartDataSet.setCircleRadius(2f);
        chartDataSet.setDrawCircles(true);
        chartDataSet.setDrawFilled(true);
        chartDataSet.setFillColor(color);
        chartDataSet.setDrawCircleHole(false);
        chartDataSet.setLineWidth(2);
        chartDataSet.setHighlightEnabled(true);
        chartDataSet.setDrawValues(false);
        chartDataSet.setDrawVerticalHighlightIndicator(true);
        chartDataSet.setDrawHorizontalHighlightIndicator(false);
        chartDataSet.enableDashedHighlightLine(10f, 10f, 0f);
        chartDataSet.setHighlightLineWidth(2);
        chartDataSet.setHighLightColor(App.getAttrColor(chart.getContext(), R.attr.chartLineColor));
        // The fill runs from the line down to y = 0 rather than to the axis minimum.
        chartDataSet.setFillFormatter(new IFillFormatter() {
            @Override
            public float getFillLinePosition(ILineDataSet dataSet, LineDataProvider chartProvider) {
                return 0;
            }
        });

        YAxis leftAxis = chart.getAxisLeft();
        leftAxis.setTextSize(12);
        leftAxis.setTextColor(App.getAttrColor(chart.getContext(), R.attr.colorSecondaryText));
        leftAxis.setGridColor(App.getAttrColor(chart.getContext(), R.attr.colorSecondaryBack));
        leftAxis.setAxisLineColor(App.getAttrColor(chart.getContext(), R.attr.colorSecondaryBack));
        leftAxis.setDrawAxisLine(true);
        leftAxis.setDrawGridLines(true);
        // Granularity 1 keeps y-axis steps at whole numbers even for small ranges.
        leftAxis.setGranularity(1f);
        leftAxis.setXOffset(8f);
        // Resetting first stops a floor from an earlier extended setup carrying over; the floor is
        // then pinned only with the zero-baseline setting, and it is 0 unless a value is negative.
        leftAxis.resetAxisMinimum();

        if (extended) {
            if (DbManager.getSettings().isChartZeroBaseline()) {
                leftAxis.setAxisMinimum(minValue);
            }
        }

        XAxis xAxis = chart.getXAxis();
        xAxis.setTextSize(12);
        xAxis.setTextColor(App.getAttrColor(chart.getContext(), R.attr.colorSecondaryText));
        xAxis.setGridColor(App.getAttrColor(chart.getContext(), R.attr.colorSecondaryBack));
        xAxis.setAxisLineColor(App.getAttrColor(chart.getContext(), R.attr.colorSecondaryBack));
        xAxis.setDrawAxisLine(true);
        xAxis.setDrawGridLines(false);
        // With granularity 1, label positions are whole numbers, matching entry x values in both
        // spacing modes.
        xAxis.setGranularity(1f);
        xAxis.setYOffset(8f);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setAvoidFirstLastClipping(false);
        xAxis.setLabelCount(4);
        // Each label comes from the entry closest to the axis value, so in proportional mode a
        // label between points shows the nearer point's date; any failure prints ERR.
        xAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getAxisLabel(float value, AxisBase axis) {
                try {
                    return ((ChartEntry) chart.getLineData().getDataSetByIndex(0).getEntryForXValue(value, 0).getData()).label;
                } catch (Exception e) {
                    return "ERR";
                }
            }
        });

        chart.setData(new LineData(chartDataSet));

        chart.setDragXEnabled(true);
        chart.setDragYEnabled(false);
        chart.setScaleXEnabled(false);
        chart.setScaleYEnabled(false);
        chart.setDoubleTapToZoomEnabled(false);

        chart.getAxisRight().setEnabled(false);
        chart.getDescription().setEnabled(false);
        chart.getLegend().setEnabled(false);
        chart.setExtraBottomOffset(2);
        // Clears any zoom left from earlier data on this chart.
        chart.fitScreen();
        chart.setDragDecelerationFrictionCoef(0.75f);

        // Copied into an effectively final local so the anonymous marker can capture it.
        int finalColor = color;
        chart.setMarker(new MarkerView(chart.getContext(), R.layout.item_chart_tooltip) {
            @Override
            public MPPointF getOffset() {
                // Centers the tooltip horizontally above the point with a 10-pixel gap.
                return new MPPointF(-(float) getWidth() / 2, -(float) getHeight() - 10);
            }

            // keeps the marker inside the chart bounds
            @Override
            public MPPointF getOffsetForDrawingAtPoint(float posX, float posY) {
                MPPointF ofs = getOffset();
                MPPointF copy = new MPPointF(ofs.x, ofs.y);

                // Each check shifts only by the overflow: a tooltip above the top moves down, past
                // the left edge right, past the right edge left; the bottom is not checked. For
                // posX 20 and offset x -60, the overflow is 40, so x becomes -20 and the left edge
                // sits at 0.
                if (posY + ofs.y < 0) {
                    copy.y -= (posY + ofs.y);
                }

                if (posX + ofs.x < 0) {
                    copy.x -= (ofs.x + posX);
                }

                if (posX + ofs.x + this.getWidth() > chart.getWidth()) {
                    copy.x -= (posX + ofs.x + this.getWidth() - chart.getWidth());
                }

                return copy;
            }

            @Override
            public void refreshContent(Entry e, Highlight highlight) {
                TextView textView = findViewById(R.id.txt_value);
                // The tooltip background is the line color with its lightness cut by 15%.
                textView.setBackgroundColor(AppUtils.adjustLightness(finalColor, -0.15f));
                textView.setText(((ChartEntry) e.getData()).toString());

                super.refreshContent(e, highlight);
            }
        });

        // Past 30 entries, setScaleEnabled overrides the scale locks set above and the visible
        // window spans 10 to 30 x units, or up to 1000 in extended mode; the huge highlight
        // distance lets a touch select the nearest entry however far away it is.
        if (chartEntries.size() > 30) {
            chart.setScaleEnabled(true);
            chart.setMaxHighlightDistance(1e6f);

            chart.setVisibleXRangeMinimum(10);
            chart.setVisibleXRangeMaximum(extended ? 1000 : 30);
        }

        // Starts with the last entry highlighted, so its tooltip shows right away.
        highlightEntry(chart, -1);

        chart.invalidate();
    }

    public static List setupPieChart(Context context, PieChartView chart, List<ExerciseStat> stats, SliceSelectionListener listener) {
        List<MuscleGroup> mgsWithData = new ArrayList<>();
        PieChartData pieChartData;
        List<SliceValue> pieValues = new ArrayList<>();

        // Every stat becomes a slice, even zero or negative ones, so arc indexes match stats
        // indexes for the selection callback; only positive values count as having data.
        for (ExerciseStat stat : stats) {
            if (stat.value > 0) {
                mgsWithData.add(stat.muscleGroup);
            }
            pieValues.add(new SliceValue(stat.value, stat.muscleGroup.getColor()).setLabel(stat.name));
        }

        pieChartData = new PieChartData(pieValues).setHasCenterCircle(true).setHasLabels(true).setHasLabelsOnlyForSelected(false).setHasLabelsOutside(false);
        pieChartData.setCenterText1FontSize(24);
        pieChartData.setCenterText2FontSize(14);
        pieChartData.setCenterText1Color(App.getAttrColor(context, R.attr.mainTextColor));
        pieChartData.setCenterText2Color(App.getAttrColor(context, R.attr.colorSecondaryText));

        chart.setValueSelectionEnabled(true);
        chart.setOnValueTouchListener(new PieChartOnValueSelectListener() {
            @Override
            public void onValueSelected(int arcIndex, SliceValue value) {
                // A selected slice shows its value truncated to an int, unlike the total, which
                // keeps two decimals.
                pieChartData.setCenterText1("" + (int) value.getValue());
                pieChartData.setCenterText2(new String(value.getLabelAsChars()));
                listener.onSliceSelected(stats.get(arcIndex));
            }

            @Override
            public void onValueDeselected() {
            }
        });
        chart.setPieChartData(pieChartData);

        setPieTotal(pieChartData);

        // Follows the order of DbManager.getMuscleGroups, and a group that appears in several
        // stats is added once for each time it is listed there.
        List<MuscleGroup> mgsWithDataSorted = new ArrayList<>();
        for (MuscleGroup mg : DbManager.getMuscleGroups()) {
            if (mgsWithData.contains(mg)) {
                mgsWithDataSorted.add(mg);
            }
        }

        return mgsWithDataSorted;
    }
}
