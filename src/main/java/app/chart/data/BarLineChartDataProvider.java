/*
 * Extends ChartDataProvider for bar-and-line style charts by adding a per-axis Transformer lookup,
 * the typed chart data and the visible X range.
 */
package app.chart.data;

import com.github.mikephil.charting.data.BarLineScatterCandleBubbleData;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.utils.Transformer;

public interface BarLineChartDataProvider extends ChartDataProvider {

  Transformer getTransformer(YAxis.AxisDependency axisDependency);

  BarLineScatterCandleBubbleData getData();

  float getLowestVisibleX();

  float getHighestVisibleX();
}
