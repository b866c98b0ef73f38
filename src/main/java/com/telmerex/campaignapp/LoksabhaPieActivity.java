/*
 * Builds an AChartEngine pie from the intent's three party names and their votes, plus the
 * remaining votes as an Others slice, and adds it to the chart container. The names, vote strings
 * and colours are index-aligned, so slice k is code[k]. The click listener maps a tapped point
 * index back through code and opens LokDetailPieActivity with the seat and party for any party
 * slice.
 */
package com.telmerex.campaignapp;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.net.URLDecoder;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.model.CategorySeries;
import org.achartengine.model.SeriesSelection;
import org.achartengine.renderer.DefaultRenderer;
import org.achartengine.renderer.SimpleSeriesRenderer;

/**
 * Pie of a Lok Sabha seat's top three parties and the remaining votes as "Others". Tapping a
 * party's slice opens that party's Vidhan Sabha wise votes.
 */
public class LoksabhaPieActivity extends Activity {

	private GraphicalView mChart;
	String ls;
	/**
	 * code is kept as a field because the click listener turns a point index back into a name with
	 * it.
	 */
	private String[] code;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lok_pie);
		// "Lok" arrives URL-encoded and is sent on as received.
		Intent i = getIntent();
		ls = i.getStringExtra("Lok");
		((TextView) findViewById(R.id.textView1)).setText(URLDecoder.decode(ls));

		code = new String[] { i.getStringExtra("Party1"), i.getStringExtra("Party2"), i.getStringExtra("Party3"), "Others" };
		String[] votes = { i.getStringExtra("Votes1"), i.getStringExtra("Votes2"), i.getStringExtra("Votes3"), i.getStringExtra("Remain") };
		int[] colors = { Color.BLUE, Color.MAGENTA, Color.GREEN, Color.GRAY };

		CategorySeries distributionSeries = new CategorySeries(" Vote Share ");
		DefaultRenderer defaultRenderer = new DefaultRenderer();
		for (int k = 0; k < code.length; k++) {
			// parseInt throws when a vote extra is missing or not a whole number, and onCreate
			// then fails, so Votes1 to Votes3 and Remain must all be integers.
			distributionSeries.add(code[k], Integer.parseInt(votes[k]));
			SimpleSeriesRenderer seriesRenderer = new SimpleSeriesRenderer();
			seriesRenderer.setColor(colors[k]);
			seriesRenderer.setDisplayChartValues(true);
			defaultRenderer.addSeriesRenderer(seriesRenderer);
		}
		defaultRenderer.setChartTitle("Vote Share");
		defaultRenderer.setChartTitleTextSize(20);
		defaultRenderer.setApplyBackgroundColor(true);
		defaultRenderer.setBackgroundColor(Color.BLACK);
		defaultRenderer.setLabelsTextSize(20);

		mChart = ChartFactory.getPieChartView(getBaseContext(), distributionSeries, defaultRenderer);
		defaultRenderer.setClickEnabled(true);
		// Taps within 10 pixels of a slice still select it.
		defaultRenderer.setSelectableBuffer(10);

		mChart.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The selection is null when the tap hits no slice, and then nothing happens.
				SeriesSelection seriesSelection = mChart.getCurrentSeriesAndPoint();
				if (seriesSelection == null)
					return;
				// The point index equals the order of the adds above, so index 3 is always Others.
				String selectedSeries = code[seriesSelection.getPointIndex()];
				Toast.makeText(getBaseContext(), selectedSeries + " : " + (int) seriesSelection.getXValue(), Toast.LENGTH_SHORT).show();
				// The remaining votes belong to no single party, so that slice opens nothing.
				if (!selectedSeries.equals("Others")) {
					Intent intent = new Intent(getApplicationContext(), LokDetailPieActivity.class);
					intent.putExtra("Lok", ls);
					intent.putExtra("party", selectedSeries);
					startActivity(intent);
				}
			}
		});
		((LinearLayout) findViewById(R.id.chart_container)).addView(mChart);
	}
}
