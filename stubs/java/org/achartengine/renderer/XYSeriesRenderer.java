// Stand-in for AChartEngine's XYSeriesRenderer (the library is not served here): a series renderer with line settings (stored only).
package org.achartengine.renderer;

public class XYSeriesRenderer extends SimpleSeriesRenderer {
	private boolean fillPoints;
	private float lineWidth = 1;

	public void setFillPoints(boolean fill) {
		fillPoints = fill;
	}

	public void setLineWidth(float width) {
		lineWidth = width;
	}
}
