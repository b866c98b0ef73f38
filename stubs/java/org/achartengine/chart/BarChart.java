// Stand-in for AChartEngine's BarChart (the library is not served here): only holds the bar chart type.
package org.achartengine.chart;

public class BarChart {
	public enum Type {
		DEFAULT, STACKED
	}
}
