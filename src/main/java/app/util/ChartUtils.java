package app.util;

import a1.h_2;

import android.content.Context;
import android.widget.TextView;

import app.core.DbManager;
import app.exercise.model.ExerciseStat;

import b1.g_2;
import b1.i_2;

import com.github.mikephil.charting.charts.LineChart;
import com.kg.app.calmeria.App;
import com.kg.app.calmeria.R;
import com.kg.app.calmeria.db.model.MuscleGroup;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import lecho.lib.hellocharts.view.PieChartView;

import org.joda.time.Days;
import org.joda.time.LocalDate;

public abstract class ChartUtils {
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
     * Steps the highlight one entry away from the first or last entry at the current highlighted
     * x. With last set the target is index+1, otherwise index-1. Any failure passes -1, which
     * highlightEntry maps to the final entry.
     */
    public static void highlightEdgeEntry(LineChart chart, boolean last) {
        ChartEntry entry = null;

        try {
            f1.c_2 dataSet = (f1.c_2) chart.getLineData().e(0);
            List<g_2> listEntries =
                    dataSet.L(chart.getHighlighted()[0].f());
            g_2 e = listEntries.get(
                    last ? (listEntries.size() - 1) : 0
            );
            entry = (ChartEntry) e.a();
        } catch (Exception ignored) {
        }

        highlightEntry(chart, entry != null ? (entry.index + (last ? 1 : -1)) : -1);
    }

    private static void setPieTotal(I9.e_2 pieChartData) {
        int total = 0;
        // Compound += on an int casts after each addition, so slices of 1.5 and 1.5 total 2.
        for (I9.g_2 v : pieChartData.B()) {
            total += v.f();
        }
        pieChartData.G("" + total);
        pieChartData.J(App.getStr(R.string.total));
    }

    public static void highlightEntry(LineChart chart, int index) {
        f1.c_2 dataSet = (f1.c_2) chart.getLineData().e(0);

        // An empty data set is left untouched.
        if (dataSet.R() == 0) return;

        // Any index outside 0..R()-1, including -1, falls back to R()-1.
        if (index < 0 || index > dataSet.R() - 1) {
            index = dataSet.R() - 1;
        }
        g_2 e = dataSet.y(index);

        chart.k(e.g(), 0);
    }

    public static void setupLineChart(LineChart chart, List<ExerciseStat> stats, boolean showMonthLabel, boolean extended, int color) {
        // color 0 selects the primary colour.
        if (color == 0) {
            color = App.getColorRes(R.color.colorPrimary);
        }

        // Sorts the caller's list in place.
        stats.sort(Comparator.comparing(x -> x.date));

        List chartEntries = new ArrayList<>();

        int daysCount = 0;

        LocalDate previousDate = stats.isEmpty() ? LocalDate.now() : stats.get(0).date;
        int i = 0;
        // Starts at 0, so it only goes below zero for negative values. The zero-baseline option
        // therefore starts the axis at min(0, lowest value).
        float minValue = 0;
        for (ExerciseStat stat : stats) {
            // Values of 1e6 and above are dropped without advancing i or previousDate, so the next
            // dayDiff also spans the dropped stat.
            if (stat.value >= 1e6) {
                continue;
            }
            if (stat.value < minValue) {
                minValue = stat.value;
            }
            int dayDiff = Days.daysBetween(previousDate, stat.date).p();
            daysCount += dayDiff;

            // Proportional spacing uses days since the first plotted stat. Stats on days 1, 3 and
            // 10 sit at x 0, 2, 9 instead of 0, 1, 2.
            float x = (extended) && (DbManager.getSettings().isChartProportionalSpacing()) ? daysCount : i;

            b1.d_2 chartEntry = new g_2(x, stat.value);

            LocalDate date = stat.date;
            String dateStr = showMonthLabel ? AppUtils.formatMonthYear(date.toDate()) : AppUtils.formatDateOptionalToday(date, false, true);

            String valueText = stat.displayValue != null ? stat.displayValue : AppUtils.formatDecimal(stat.value);
            if (stat.unit != null) {
                valueText += " " + stat.unit.toLowerCase();
            }
            // index is the position among plotted entries, which highlightEdgeEntry steps from.
            ChartEntry entry = new ChartEntry(i, dateStr, valueText, stat);

            chartEntry.e(entry);

            chartEntries.add(chartEntry);
            previousDate = stat.date;
            i++;
        }

        i_2 chartDataSet = new i_2(chartEntries, "");
        chartDataSet.b0(color);
        chartDataSet.t0(color);
        chartDataSet.u0(2f);
        chartDataSet.w0(true);
        chartDataSet.p0(true);
        chartDataSet.q0(color);
        chartDataSet.v0(false);
        chartDataSet.r0(2);
        chartDataSet.d0(true);
        chartDataSet.c0(false);
        chartDataSet.n0(true);
        chartDataSet.m0(false);
        chartDataSet.l0(10f, 10f, 0f);
        chartDataSet.o0(2);
        chartDataSet.k0(App.getAttrColor(chart.getContext(), 2130969628));
        chartDataSet.x0(new c1.b_2() {
            @Override
            public float a(f1.c_2 dataSet, e1.c_2 chartProvider) {
                return 0;
            }
        });

        a1.i_2 leftAxis = chart.getAxisLeft();
        leftAxis.i(12);
        leftAxis.h(App.getAttrColor(chart.getContext(), R.attr.colorSecondaryText));
        leftAxis.M(App.getAttrColor(chart.getContext(), R.attr.colorSecondaryBack));
        leftAxis.H(App.getAttrColor(chart.getContext(), R.attr.colorSecondaryBack));
        leftAxis.J(true);
        leftAxis.K(true);
        leftAxis.L(1f);
        leftAxis.j(8f);
        leftAxis.G();

        if (extended) {
            if (DbManager.getSettings().isChartZeroBaseline()) {
                leftAxis.I(minValue);
            }
        }

        h_2 xAxis = chart.getXAxis();
        xAxis.i(12);
        xAxis.h(App.getAttrColor(chart.getContext(), R.attr.colorSecondaryText));
        xAxis.M(App.getAttrColor(chart.getContext(), R.attr.colorSecondaryBack));
        xAxis.H(App.getAttrColor(chart.getContext(), R.attr.colorSecondaryBack));
        xAxis.J(true);
        xAxis.K(false);
        xAxis.L(1f);
        xAxis.k(8f);
        xAxis.T(h_2.a_2.BOTTOM);
        xAxis.S(false);
        xAxis.N(4);
        xAxis.O(new c1.e_2() {
            @Override
            public String a(float value, a1.a_2 axis) {
                try {
                    // Returns the label of the entry found for the axis value, or "ERR" when the
                    // lookup fails.
                    return ((ChartEntry) ((f1.c_2) chart.getLineData().e(0)).k(value, 0).a()).label;
                } catch (Exception e) {
                    return "ERR";
                }
            }
        });

        chart.setData(new b1.h_2(chartDataSet));

        chart.setDragXEnabled(true);
        chart.setDragYEnabled(false);
        chart.setScaleXEnabled(false);
        chart.setScaleYEnabled(false);
        chart.setDoubleTapToZoomEnabled(false);

        chart.getAxisRight().g(false);
        chart.getDescription().g(false);
        chart.getLegend().g(false);
        chart.setExtraBottomOffset(2);
        chart.A();
        chart.setDragDecelerationFrictionCoef(0.75f);

        // color is reassigned above, so the anonymous class needs an effectively final copy.
        int finalColor = color;
        chart.setMarker(new a1.g_2(chart.getContext(), R.layout.item_chart_tooltip) {
            @Override
            public j1.c_2 getOffset() {
                // Centres the tooltip horizontally and places it 10 px above the point.
                return new j1.c_2(-(float) getWidth() / 2, -(float) getHeight() - 10);
            }

            // keeps the marker inside the chart bounds
            @Override
            public j1.c_2 c(float posX, float posY) {
                j1.c_2 ofs = getOffset();
                j1.c_2 copy = new j1.c_2(ofs.c, ofs.d);

                // The tooltip moves down past the top edge, right past the left edge, then left
                // past the right edge. With posY 5 and offset -40 it moves down by 35.
                if (posY + ofs.d < 0) {
                    copy.d -= (posY + ofs.d);
                }

                if (posX + ofs.c < 0) {
                    copy.c -= (ofs.c + posX);
                }

                if (posX + ofs.c + this.getWidth() > chart.getWidth()) {
                    copy.c -= (posX + ofs.c + this.getWidth() - chart.getWidth());
                }

                return copy;
            }

            @Override
            public void b(g_2 e, d1.b_2 highlight) {
                TextView textView = findViewById(R.id.txt_value);
                textView.setBackgroundColor(AppUtils.adjustLightness(finalColor, -0.15f));
                textView.setText(((ChartEntry) e.a()).toString());

                super.b(e, highlight);
            }
        });

        // Only charts with more than 30 entries become scalable, showing between 10 and 30 x
        // units, or up to 1000 when extended.
        if (chartEntries.size() > 30) {
            chart.setScaleEnabled(true);
            chart.Q(1e6f);

            chart.setVisibleXRangeMinimum(10);
            chart.setVisibleXRangeMaximum(extended ? 1000 : 30);
        }

        // -1 selects the latest entry.
        highlightEntry(chart, -1);

        chart.invalidate();
    }

    /**
     * Every stat becomes a slice, even at value 0, so arcIndex always matches the stats index.
     * Only groups with a positive value are returned, in DbManager.getMuscleGroups() order.
     */
    public static List setupPieChart(Context context, PieChartView chart, List<ExerciseStat> stats, SliceSelectionListener listener) {
        List<MuscleGroup> mgsWithData = new ArrayList<>();
        I9.e_2 pieChartData;
        List<I9.g_2> pieValues = new ArrayList<>();

        for (ExerciseStat stat : stats) {
            if (stat.value > 0) {
                mgsWithData.add(stat.muscleGroup);
            }
            pieValues.add(new I9.g_2(stat.value, stat.muscleGroup.getColor()).h(stat.label));
        }

        pieChartData = new I9.e_2(pieValues).M(true).N(true).O(false).P(false);
        pieChartData.I(24);
        pieChartData.L(14);
        pieChartData.H(App.getAttrColor(context, 2130969629));
        pieChartData.K(App.getAttrColor(context, R.attr.colorSecondaryText));

        chart.setValueSelectionEnabled(true);
        chart.setOnValueTouchListener(new H9.d_2() {
            @Override
            public void b(int arcIndex, I9.g_2 value) {
                // Touching a slice replaces the centre texts with its value, truncated to int, and
                // its label.
                pieChartData.G("" + (int) value.f());
                pieChartData.J(new String(value.d()));
                listener.onSliceSelected(stats.get(arcIndex));
            }

            @Override
            public void a() {
            }
        });
        chart.setPieChartData(pieChartData);

        // Shows the sum of all slices until a slice is touched.
        setPieTotal(pieChartData);

        List<MuscleGroup> mgsWithDataSorted = new ArrayList<>();
        for (MuscleGroup mg : DbManager.getMuscleGroups()) {
            if (mgsWithData.contains(mg)) {
                mgsWithDataSorted.add(mg);
            }
        }

        return mgsWithDataSorted;
    }
}
