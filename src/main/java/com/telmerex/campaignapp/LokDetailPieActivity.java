/*
 * Checks for an internet connection and, if there is one, reads the URL-encoded seat ("Lok") and a
 * party name from the intent and shows both. It then requests that seat's detail rows for the
 * party. When the JSON array arrives, each row's "votes" and "party" become one slice of a pie
 * chart, which is added to chart_container. The party names stay in the code field so that the
 * slice click handler can look up the name of a tapped slice. Without a connection, only an alert
 * is shown and no request is made.
 */
package com.telmerex.campaignapp;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URLDecoder;
import java.net.URLEncoder;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.model.CategorySeries;
import org.achartengine.model.SeriesSelection;
import org.achartengine.renderer.DefaultRenderer;
import org.achartengine.renderer.SimpleSeriesRenderer;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONObject;

public class LokDetailPieActivity extends Activity {
	private ProgressDialog pDialog;
	URLvalue urlink = new URLvalue();
	String newurl = urlink.url;
	
	Spinner spinner1;
	TextView textView1, textView2;
	
	private GraphicalView mChart;
	
	String ls, party;
	/**
	 * Filled in onPostExecute in row order, which is also slice order, so a slice's point index
	 * selects its party name here.
	 */
	String [] code;
	
	 @Override
	   protected void onCreate(Bundle savedInstanceState)
	   {
	      super.onCreate(savedInstanceState);
	      setContentView(R.layout.activity_lok_pie);
	      
	        
	      textView1 = (TextView) findViewById(R.id.textView1);
	      textView2 = (TextView) findViewById(R.id.textView2);
	      
	      AlertDialogManager alert = new AlertDialogManager();
			
			// Get Internet status
			ConnectionDetector cd = new ConnectionDetector(getApplicationContext());
			
			boolean isInternetPresent = cd.isConnectingToInternet();
			
			if (!isInternetPresent) {
				alert.showAlertDialog(LokDetailPieActivity.this, "Internet Connection Error",
						"Please connect to working Internet connection", false);
				}
			else{
	      // get Intent which we set from Previous Activity
	      Intent i = getIntent();
			// Receiving the Data
	       ls = i.getStringExtra("Lok");
	       party = i.getStringExtra("party");
	       // ls arrives already encoded and is decoded only for display, for example "North+East"
	       // becomes "North East".
	       textView1.setText(URLDecoder.decode(ls));
	       textView2.setText(party);
	       
	      DownloadWebPageTask task = new DownloadWebPageTask();
	       // The party name is URL-encoded for the query, as the seat name already is.
	       task.execute(new String[] { newurl+ "loksabha_detail.php?loksabha="+ls +"&party="+ URLEncoder.encode(party)});
		}
	      
        }
	

	
	private class DownloadWebPageTask extends AsyncTask<String, Void, String> {
       @Override
		   protected void onPreExecute() {
		   super.onPreExecute();
		   pDialog = new ProgressDialog(LokDetailPieActivity.this);
		   pDialog.setMessage("Fetching Data...");
		   pDialog.setIndeterminate(false);
		   pDialog.setCancelable(true);
		   pDialog.show();
		   
		   }
		
		//Retrive Data From The Web Service
		@Override
		protected String doInBackground(String... urls) {
			// Lines are joined without separators. On failure, a toast is posted to the UI thread
			// and the partial or empty text is returned, which then fails to parse below.
			String response = "";
			for (String url : urls) {
				DefaultHttpClient client = new DefaultHttpClient();
				String data = "";
				HttpGet httpGet = new HttpGet(url);
				try {
					HttpResponse execute = client.execute(httpGet);
					InputStream content = execute.getEntity().getContent();
					BufferedReader buffer = new BufferedReader(
							new InputStreamReader(content));
					while ((data = buffer.readLine()) != null) {
						response += data;
					}
				} catch (Exception e) {
					runOnUiThread(() -> Toast.makeText(LokDetailPieActivity.this, e.toString(),
							Toast.LENGTH_LONG).show());
				}
				client.getConnectionManager().shutdown();
			}
			return response;
		}
		@Override
		protected void onPostExecute(String result) {
			// Closing the dialog before parsing keeps it from staying on screen when parsing
			// throws.
			pDialog.cancel();
			try {
				JSONArray myArray = new JSONArray(result);
		         int[] value2 = new int[myArray.length()];
				 for(int i=0;i<myArray.length();i++){
					  JSONObject row = myArray.getJSONObject(i);
					     // Each "votes" value must be an integer string. Any other value throws,
					     // the catch shows the error, and no chart is drawn.
					     value2[i] = Integer.parseInt(row.getString("votes"));
				 }
				 
				  //Get party names
				  code = new String[myArray.length()];
				 for(int i=0;i<myArray.length();i++){
					  JSONObject row = myArray.getJSONObject(i);
					     code[i] = row.getString("party");
				 }
						 
				 //****chart part of code*****
					
					 int[] color = {Color.BLUE, Color.MAGENTA, Color.GREEN,
							 		Color.CYAN, Color.YELLOW, Color.DKGRAY, 
							 		Color.GRAY, Color.LTGRAY};
					
					// Instantiating CategorySeries to plot Pie Chart
					CategorySeries distributionSeries = new CategorySeries(
																" Vote Share ");
					// Slice i is added from row i, so slices, renderers and code all share the
					// same index.
					for (int i = 0; i < value2.length; i++) {
						// Adding a slice with its values and name to the Pie
						// Chart
						distributionSeries.add(code[i], value2[i]);
					}

					// Instantiating a renderer for the Pie Chart
					DefaultRenderer defaultRenderer = new DefaultRenderer();
					for (int i = 0; i < value2.length; i++) {
						SimpleSeriesRenderer seriesRenderer = new SimpleSeriesRenderer();
						// Only eight colors are defined, so a ninth row takes the first again.
						seriesRenderer.setColor(color[i % color.length]);
						seriesRenderer.setDisplayChartValues(true);
						// Adding a renderer for a slice
						defaultRenderer.addSeriesRenderer(seriesRenderer);
					}


					defaultRenderer.setChartTitle(" Vidhan Sabha Wise ");
					defaultRenderer.setChartTitleTextSize(30);
					defaultRenderer.setLabelsTextSize(20);
					defaultRenderer.setZoomButtonsVisible(true);

					LinearLayout chartContainer = (LinearLayout) findViewById(R.id.chart_container);
					mChart = ChartFactory.getPieChartView(getBaseContext(),
							distributionSeries, defaultRenderer);

					defaultRenderer.setClickEnabled(true);
					// A tap within this margin of a slice still counts as selecting that slice.
					defaultRenderer.setSelectableBuffer(10);

					mChart.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// This returns null when the tap is not on a slice, so the toast
							// appears only for slice hits.
							SeriesSelection seriesSelection = mChart
																	.getCurrentSeriesAndPoint();
							if (seriesSelection != null) {
								// Getting the name of the clicked slice
								int seriesIndex = seriesSelection
																.getPointIndex();
								// The point index is the slice's position in the series, so it
								// picks the matching party from code.
								String selectedSeries = code[seriesIndex];
								int i = (int) seriesSelection.getXValue();

								// Getting the respective value of the clicked slice
								Double value = Double.valueOf(i);
								// Displaying the information through a toast
								Toast.makeText(
										getBaseContext(),
										selectedSeries + " : " + value,
										Toast.LENGTH_SHORT).show();
							}
						}
					});

					// The chart is added only after the data succeeds. One task runs per onCreate,
					// so only one chart is added.
					chartContainer.addView(mChart);
		}
			catch (Exception e) {
				Toast.makeText(getApplicationContext(), e.toString(),
						Toast.LENGTH_LONG).show();
		    	 }
		}
	}
}
