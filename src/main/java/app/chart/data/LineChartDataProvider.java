package app.chart.data;

import chartdata.LineChartData;

public interface LineChartDataProvider extends BarLineChartDataProvider {
  /**
   * Typed line data, alongside the general getData() inherited from parent interfaces.
   */
  LineChartData getLineData();
}
