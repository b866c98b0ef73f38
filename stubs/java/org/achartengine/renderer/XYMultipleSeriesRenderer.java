// Stand-in for AChartEngine's XYMultipleSeriesRenderer (the library is not served here): axis and bar settings of an XY chart.
package org.achartengine.renderer;

import java.util.HashMap;
import java.util.Map;

public class XYMultipleSeriesRenderer extends DefaultRenderer {
	private int xLabels = 5;
	private String xTitle = "";
	private String yTitle = "";
	private double yAxisMin = Double.NaN;
	private double yAxisMax = Double.NaN;
	private float barWidth;
	private float axisTitleTextSize = 12;
	private boolean fitLegend;
	private final Map<Double, String> xTextLabels = new HashMap<Double, String>();

	/**
	 * The x label count and the fit-legend flag are stored with no getter in this stub, unlike
	 * AChartEngine, which provides getXLabels and isFitLegend.
	 */
	public void setXLabels(int count) {
		xLabels = count;
	}

	public void setXTitle(String title) {
		xTitle = title;
	}

	public String getXTitle() {
		return xTitle;
	}

	public void setYTitle(String title) {
		yTitle = title;
	}

	public String getYTitle() {
		return yTitle;
	}

	public void setYAxisMax(double max) {
		yAxisMax = max;
	}

	public double getYAxisMax() {
		return yAxisMax;
	}

	public void setYAxisMin(double min) {
		yAxisMin = min;
	}

	public double getYAxisMin() {
		return yAxisMin;
	}

	public void setBarWidth(float width) {
		barWidth = width;
	}

	public float getBarWidth() {
		return barWidth;
	}

	public void setAxisTitleTextSize(float size) {
		axisTitleTextSize = size;
	}

	public float getAxisTitleTextSize() {
		return axisTitleTextSize;
	}

	public void setFitLegend(boolean fit) {
		fitLegend = fit;
	}

	public void addXTextLabel(double x, String text) {
		xTextLabels.put(x, text);
	}

	public String getXTextLabel(double x) {
		return xTextLabels.get(x);
	}
}
