/*
 * Contract through which chart code reads the data, Y bounds, highlight distance and visible-count
 * limit.
 */
package app.chart.data;

import com.github.mikephil.charting.data.ChartData;

public interface ChartDataProvider {

  ChartData getData();

  float getYChartMin();

  float getYChartMax();

  float getMaxHighlightDistance();

  int getMaxVisibleCount();
}
