package app.chart.data;

import chartdata.BarLineChartData;
import components.ChartAxis;
import transform.ChartTransformer;

public interface BarLineChartDataProvider extends ChartDataProvider {

  ChartTransformer getTransformer(ChartAxis.ChartRenderParams axisDependency);

  BarLineChartData getData();

  /**
   * Lowest and highest visible x bound the range currently shown.
   */
  float getLowestVisibleX();

  float getHighestVisibleX();
}
