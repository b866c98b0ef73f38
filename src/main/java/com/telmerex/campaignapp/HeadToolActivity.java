/*
 * Draws a two-slice pie chart of complete versus pending counts passed in by the starting Intent,
 * and opens HeadDetailActivity for a tapped slice. onCreate parses the counts and the name, then
 * openChart builds the AChartEngine series and renderer and places the chart in chart_container.
 * It also installs a click listener that later reads the code and name fields.
 */
package com.telmerex.campaignapp;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.text.DecimalFormat;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.model.CategorySeries;
import org.achartengine.model.SeriesSelection;
import org.achartengine.renderer.DefaultRenderer;
import org.achartengine.renderer.SimpleSeriesRenderer;

public class HeadToolActivity extends Activity {

	private GraphicalView mChart;
	int completeCount;
	int pendingCount;
	private String[] code;
	String name;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_candidate_tool);
		// valueA and valueB arrive as strings; a missing or non-numeric value makes
		// Integer.parseInt throw and the activity fails to start.
		Intent i = getIntent();
		// get values
		
		completeCount= Integer.parseInt(i.getStringExtra("valueA"));
		pendingCount= Integer.parseInt(i.getStringExtra("valueB"));
		name = i.getStringExtra("name");
		
		openChart();
	}

	private void openChart() {

		// Slice labels; index i here, in distribution and in colors all describe the same slice,
		// and the click listener maps a point index back through this array.
		code = new String[] { "Complete", "Pending" };

		int[] distribution = { completeCount, pendingCount };

		int[] colors = { Color.BLUE, Color.MAGENTA };

		CategorySeries distributionSeries = new CategorySeries(" Compaign Meter");

		for (int i = 0; i < distribution.length; i++) {
			distributionSeries.add(code[i], distribution[i]);
		}

		DefaultRenderer defaultRenderer = new DefaultRenderer();

		// One SimpleSeriesRenderer per slice, added in series order, so slice 0 (Complete) is blue
		// and slice 1 (Pending) magenta.
		for (int i = 0; i < distribution.length; i++) {
			SimpleSeriesRenderer seriesRenderer = new SimpleSeriesRenderer();
			seriesRenderer.setColor(colors[i]);
			seriesRenderer.setDisplayChartValues(true);
			defaultRenderer.addSeriesRenderer(seriesRenderer);
		}

		defaultRenderer.setChartTitle("Compaign Meter");
		defaultRenderer.setChartTitleTextSize(20);
		defaultRenderer.setApplyBackgroundColor(true);
		defaultRenderer.setBackgroundColor(Color.BLACK);
		defaultRenderer.setZoomButtonsVisible(true);
		defaultRenderer.setDisplayValues(true);
		defaultRenderer.setLabelsTextSize(20);
		defaultRenderer.setLegendTextSize(25);

		LinearLayout chartContainer = (LinearLayout) findViewById(R.id.chart_container);

		mChart = ChartFactory.getPieChartView(getBaseContext(),
				distributionSeries, defaultRenderer);

		defaultRenderer.setClickEnabled(true);
		defaultRenderer.setSelectableBuffer(10);

		mChart.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// get the selected point
				SeriesSelection seriesSelection = mChart
						.getCurrentSeriesAndPoint();

				// A tap that hits no slice yields null and is ignored.
				if (seriesSelection == null) {
				} else {
					// display information of the clicked point
					int seriesIndex = seriesSelection.getPointIndex();

					String selectedSeries = code[seriesIndex];
					double value = seriesSelection.getXValue();

					// Example: a value of 12.0 formats to "12", which Double.valueOf turns back
					// into 12.0, so the toast reads "Complete : 12.0".
					DecimalFormat dFormat = new DecimalFormat("#.#");
					
					// The detail screen receives the slice label, "Complete" or "Pending", and the
					// name this activity was started with.
					Intent i = new Intent(getApplicationContext(), HeadDetailActivity.class);
					// send value
					i.putExtra("Value", selectedSeries);
					i.putExtra("name", name);
					startActivity(i);
					Toast.makeText(
							getBaseContext(),
							selectedSeries + " : "
									+ (Double.valueOf(dFormat.format(value))),
							Toast.LENGTH_SHORT).show();
				}

			}

		});
		chartContainer.addView(mChart);
	}

}
