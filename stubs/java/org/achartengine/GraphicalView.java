// Stand-in for AChartEngine's GraphicalView (the library is not served here): a View that draws a pie or bar chart and maps the last touch to a pie slice.
package org.achartengine;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import org.achartengine.model.CategorySeries;
import org.achartengine.model.SeriesSelection;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.DefaultRenderer;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

public class GraphicalView extends View {
	private static final float PAD = 10;

	private final DefaultRenderer renderer;
	private final CategorySeries pieSeries;
	private final XYMultipleSeriesDataset barDataset;
	private boolean touched;
	private float touchX;
	private float touchY;

	GraphicalView(Context context, CategorySeries series, DefaultRenderer renderer) {
		super(context);
		this.renderer = renderer;
		this.pieSeries = series;
		this.barDataset = null;
	}

	GraphicalView(Context context, XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer) {
		super(context);
		this.renderer = renderer;
		this.pieSeries = null;
		this.barDataset = dataset;
	}

	/**
	 * Records the position of every touch event and never pans or zooms. AChartEngine instead
	 * keeps only the ACTION_DOWN position and hands touches to its pan and zoom handler when the
	 * renderer enables them.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		touchX = event.getX();
		touchY = event.getY();
		touched = true;
		return super.onTouchEvent(event);
	}

	/**
	 * Gives null for any bar chart, unlike AChartEngine, which asks the drawn chart for the series
	 * and point under the last touch, bar charts included.
	 */
	public SeriesSelection getCurrentSeriesAndPoint() {
		if (pieSeries == null || !touched) {
			return null;
		}
		double sum = pieSum();
		if (sum <= 0) {
			return null;
		}
		float dx = touchX - getWidth() / 2f;
		float dy = touchY - getHeight() / 2f;
		if (Math.hypot(dx, dy) > pieRadius() + renderer.getSelectableBuffer()) {
			return null;
		}
		// Clockwise from 12 o'clock; screen y grows downwards.
		double angle = Math.toDegrees(Math.atan2(dx, -dy));
		if (angle < 0) {
			angle += 360;
		}
		double start = 0;
		int last = -1;
		for (int i = 0; i < pieSeries.getItemCount(); i++) {
			double value = pieSeries.getValue(i);
			if (value <= 0) {
				continue;
			}
			last = i;
			start += value / sum * 360;
			if (angle < start) {
				return new SeriesSelection(0, i, value, value);
			}
		}
		// Rounding may leave the last degree uncovered: it belongs to the last slice.
		return last < 0 ? null : new SeriesSelection(0, last, pieSeries.getValue(last), pieSeries.getValue(last));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (renderer.isApplyBackgroundColor()) {
			canvas.drawColor(renderer.getBackgroundColor());
		}
		float top = drawTitle(canvas);
		if (pieSeries != null) {
			drawPie(canvas);
		} else {
			drawBars(canvas, top);
		}
	}

	private float drawTitle(Canvas canvas) {
		String title = renderer.getChartTitle();
		if (title == null || title.length() == 0) {
			return 0;
		}
		Paint paint = textPaint(renderer.getChartTitleTextSize());
		paint.setTextAlign(Paint.Align.CENTER);
		float y = 0;
		for (String line : title.split("\r?\n")) {
			y += paint.getTextSize();
			canvas.drawText(line, getWidth() / 2f, y, paint);
		}
		return y + PAD;
	}

	private void drawPie(Canvas canvas) {
		double sum = pieSum();
		if (sum <= 0) {
			return;
		}
		float cx = getWidth() / 2f;
		float cy = getHeight() / 2f;
		float r = pieRadius();
		RectF oval = new RectF(cx - r, cy - r, cx + r, cy + r);
		Paint slice = new Paint(Paint.ANTI_ALIAS_FLAG);
		Paint label = textPaint(renderer.getLabelsTextSize());
		double start = 0;
		for (int i = 0; i < pieSeries.getItemCount(); i++) {
			double value = pieSeries.getValue(i);
			if (value <= 0) {
				continue;
			}
			double sweep = value / sum * 360;
			slice.setColor(seriesColor(i));
			// Canvas angles start at 3 o'clock, so 12 o'clock is -90.
			canvas.drawArc(oval, (float) (start - 90), (float) sweep, true, slice);
			double mid = Math.toRadians(start + sweep / 2);
			float lx = cx + (float) Math.sin(mid) * r * 1.1f;
			float ly = cy - (float) Math.cos(mid) * r * 1.1f;
			label.setTextAlign(lx >= cx ? Paint.Align.LEFT : Paint.Align.RIGHT);
			canvas.drawText(pieSeries.getCategory(i), lx, ly, label);
			start += sweep;
		}
	}

	private void drawBars(Canvas canvas, float top) {
		XYMultipleSeriesRenderer r = (XYMultipleSeriesRenderer) renderer;
		int seriesCount = barDataset.getSeriesCount();
		int groups = 0;
		double dataMax = 0;
		for (int k = 0; k < seriesCount; k++) {
			XYSeries s = barDataset.getSeriesAt(k);
			groups = Math.max(groups, s.getItemCount());
			for (int j = 0; j < s.getItemCount(); j++) {
				dataMax = Math.max(dataMax, s.getY(j));
			}
		}
		double yMin = Double.isNaN(r.getYAxisMin()) ? 0 : r.getYAxisMin();
		double yMax = Double.isNaN(r.getYAxisMax()) ? dataMax : r.getYAxisMax();
		if (yMax <= yMin) {
			yMax = yMin + 1;
		}
		float labelSize = r.getLabelsTextSize();
		float axisSize = r.getAxisTitleTextSize();
		float left = PAD + axisSize;
		float right = getWidth() - PAD;
		float plotTop = top + axisSize + PAD;
		float bottom = getHeight() - 2 * PAD - axisSize - labelSize;
		if (groups == 0 || right <= left || bottom <= plotTop) {
			return;
		}

		Paint text = textPaint(axisSize);
		canvas.drawText(r.getYTitle(), left, top + axisSize, text);
		text.setTextAlign(Paint.Align.CENTER);
		canvas.drawText(r.getXTitle(), (left + right) / 2, getHeight() - PAD, text);
		canvas.drawLine(left, plotTop, left, bottom, text);
		canvas.drawLine(left, bottom, right, bottom, text);

		float groupWidth = (right - left) / groups;
		float barWidth = r.getBarWidth() > 0 ? r.getBarWidth() : groupWidth * 0.8f / seriesCount;
		barWidth = Math.min(barWidth, groupWidth * 0.9f / seriesCount);
		Paint bar = new Paint(Paint.ANTI_ALIAS_FLAG);
		text.setTextSize(labelSize);
		for (int j = 0; j < groups; j++) {
			float centre = left + (j + 0.5f) * groupWidth;
			float x = centre - barWidth * seriesCount / 2;
			String label = null;
			for (int k = 0; k < seriesCount; k++, x += barWidth) {
				XYSeries s = barDataset.getSeriesAt(k);
				if (j >= s.getItemCount()) {
					continue;
				}
				if (label == null) {
					label = r.getXTextLabel(s.getX(j));
				}
				float height = (float) ((s.getY(j) - yMin) / (yMax - yMin)) * (bottom - plotTop);
				float barTop = Math.max(plotTop, bottom - height);
				if (barTop >= bottom) {
					continue;
				}
				bar.setColor(seriesColor(k));
				canvas.drawRect(x, barTop, x + barWidth, bottom, bar);
			}
			if (label != null) {
				canvas.drawText(label, centre, bottom + labelSize, text);
			}
		}
	}

	private double pieSum() {
		double sum = 0;
		for (int i = 0; i < pieSeries.getItemCount(); i++) {
			sum += pieSeries.getValue(i);
		}
		return sum;
	}

	private float pieRadius() {
		return 0.35f * Math.min(getWidth(), getHeight());
	}

	private int seriesColor(int index) {
		return index < renderer.getSeriesRendererCount() ? renderer.getSeriesRendererAt(index).getColor() : Color.GRAY;
	}

	private Paint textPaint(float size) {
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setTextSize(size);
		int bg = renderer.getBackgroundColor();
		boolean light = renderer.isApplyBackgroundColor()
				&& Color.red(bg) * 299 + Color.green(bg) * 587 + Color.blue(bg) * 114 > 128000;
		paint.setColor(light ? Color.BLACK : Color.WHITE);
		return paint;
	}
}
