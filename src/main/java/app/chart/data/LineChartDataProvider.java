/*
 * Narrows BarLineChartDataProvider to charts that also expose line data.
 */
package app.chart.data;

import com.github.mikephil.charting.data.LineData;

public interface LineChartDataProvider extends BarLineChartDataProvider {
  LineData getLineData();
}
