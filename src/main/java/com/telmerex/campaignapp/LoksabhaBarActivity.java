/*
 * When online, fetches lok_demography.php and draws a grouped bar chart with Male, Female and
 * Total bars for each year. Each year string becomes the label under its group. The JSON rows are
 * read field by field into parallel arrays, so index i refers to the same row in every array and
 * also gives the bar's x position. Without a connection, only an alert is shown and no request is
 * made. The screen reuses the pie layout for its two text views and chart container.
 */
package com.telmerex.campaignapp;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.chart.BarChart;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONObject;

public class LoksabhaBarActivity extends Activity {
	
	private ProgressDialog pDialog;
	URLvalue urlink = new URLvalue();
	String newurl = urlink.url;
	
	private GraphicalView mChart;
	/**
	 * Filled with each row's "total" value in onPostExecute and used to build the Total series.
	 */
	private int[] total1;	
	
	TextView textView1, textView2;
	@Override
	   protected void onCreate(Bundle savedInstanceState)
	   {
	      super.onCreate(savedInstanceState);
	      // The pie layout is reused here, which supplies textView1, textView2 and
	      // chart_container.
	      setContentView(R.layout.activity_lok_pie);
	     
		  textView1 = (TextView) findViewById(R.id.textView1);
	      textView2 = (TextView) findViewById(R.id.textView2);
	      
	  	AlertDialogManager alert = new AlertDialogManager();
		
		// Get Internet status
		ConnectionDetector cd = new ConnectionDetector(getApplicationContext());
		
		boolean isInternetPresent = cd.isConnectingToInternet();
		
		if (!isInternetPresent) {
					alert.showAlertDialog(LoksabhaBarActivity.this, "Internet Connection Error",
							"Please connect to working Internet connection", false);
					}
		else{
	      // The header is fixed text and the second line is cleared, because no seat or party
	      // applies to this screen.
	      textView1.setText("Demography");
	      textView2.setText("");
		
			DownloadWebPageTask task = new DownloadWebPageTask();
			task.execute(new String[] { newurl+ "lok_demography.php"});
					
		}
 }
 	private class DownloadWebPageTask extends AsyncTask<String, Void, String> {        
        @Override
		   protected void onPreExecute() {
		   super.onPreExecute();
		   pDialog = new ProgressDialog(LoksabhaBarActivity.this);
		   pDialog.setMessage("Please Wait...");
		   pDialog.setIndeterminate(false);
		   pDialog.setCancelable(true);
		   pDialog.show();
		   
		   }
		
		//Retrive Data From The Web Service
		@Override
		protected String doInBackground(String... urls) {
			// Lines are joined without separators. On failure, a toast is posted to the UI thread
			// and the partial or empty text is returned, which then fails to parse in
			// onPostExecute.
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
				}			
				catch (Exception e) {
				runOnUiThread(() -> Toast.makeText(LoksabhaBarActivity.this,e.toString(), Toast.LENGTH_LONG).show());
					
				}
				client.getConnectionManager().shutdown();
		
			}
			return response;
		}

		@Override
		protected void onPostExecute(String result) {
			 // The dialog is closed before parsing, so it closes even when the response cannot be
			 // read.
			 pDialog.cancel();
						 try {
								
								// Creating a JSON Array from the response
							 JSONArray myArray1 = new JSONArray(result);
						
							 //Get Male
							 int[] value = new int[myArray1.length()];
							 for(int i=0;i<myArray1.length();i++){
							  JSONObject row = myArray1.getJSONObject(i);
							     value[i] = Integer.parseInt(row.getString("male"));
							}
							 
							 //Get female
							 int[] value1 = new int[myArray1.length()];
							 for(int i=0;i<myArray1.length();i++){
							  JSONObject row = myArray1.getJSONObject(i);
							     value1[i] = Integer.parseInt(row.getString("female"));
							}
							 
							//Get Total
							 total1 = new int[myArray1.length()];
							 for(int i=0;i<myArray1.length();i++){
							  JSONObject row = myArray1.getJSONObject(i);
							     total1[i] = Integer.parseInt(row.getString("total"));
							}
						
							//Get Year
							 String[] myYear = new String[myArray1.length()];
							 for(int i=0;i<myArray1.length();i++){
							  JSONObject row = myArray1.getJSONObject(i);
							     myYear[i] = row.getString("year");
							}
						 //Show in chart 	 
						 //****chart part of code*****
							  //XYSeries
								XYSeries bp1_total = new XYSeries("Male");
								XYSeries bp2_total = new XYSeries("Female");
								XYSeries total_total = new XYSeries("Total");
									
								// Row i is plotted at x = i in all three series. For example, the
								// first row's three bars sit at x 0 and are labelled with that
								// row's year below.
								for (int i = 0; i < myArray1.length(); i++) {				
									bp1_total.add(i, value[i]);
									bp2_total.add(i, value1[i]);
									total_total.add(i, total1[i]);
						  		   }
								
							//	Drawing Graphics Rendering 
								XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();	
								// adding all series
								dataset.addSeries(bp1_total);
								dataset.addSeries(bp2_total);
								dataset.addSeries(total_total);
								
								//series colors
								//For Male
								XYSeriesRenderer bp1Renderer = new XYSeriesRenderer();
								// Male is drawn in blue-violet and Female in red, while Total uses
								// plain green further down.
								bp1Renderer.setColor(Color.rgb(130, 130, 230));
								bp1Renderer.setFillPoints(true);
								bp1Renderer.setLineWidth(2);
								bp1Renderer.setDisplayChartValues(true);
								bp1Renderer.setChartValuesTextSize(15);


								//For Female
								XYSeriesRenderer bp2Renderer = new XYSeriesRenderer();
								bp2Renderer.setColor(Color.rgb(220, 80, 80));
								bp2Renderer.setFillPoints(true);
								
								bp2Renderer.setLineWidth(2);
								bp2Renderer.setDisplayChartValues(true);
								bp2Renderer.setChartValuesTextSize(15);
								
								//For Total
								XYSeriesRenderer bp3Renderer = new XYSeriesRenderer();
								bp3Renderer.setColor(Color.GREEN);
								bp3Renderer.setFillPoints(true);
								bp3Renderer.setLineWidth(2);
								bp3Renderer.setChartValuesTextSize(15);
								bp3Renderer.setDisplayChartValues(true);
								
												
			                   //Creating an XYMultipleSeriesRenderer to customize the whole chart
								XYMultipleSeriesRenderer multiRenderer = new XYMultipleSeriesRenderer();
								//set single  label
								multiRenderer.setXLabels(0);
								 
								multiRenderer.setChartTitle("Voting Percentage");
								multiRenderer.setXTitle("Year");
								multiRenderer.setYTitle("Votes in Percentage");
								
								// The Y range is fixed at 50 to 80 whatever the data, so values
								// outside it fall outside the initial view.
								multiRenderer.setYAxisMax(80);
								multiRenderer.setChartTitleTextSize(30);
								multiRenderer.setYAxisMin(50);
								multiRenderer.setBarWidth(25);
								multiRenderer.setLabelsTextSize(30);
								multiRenderer.setAxisTitleTextSize(20);
								multiRenderer.setFitLegend(true);
								multiRenderer.setApplyBackgroundColor(true);
								multiRenderer.setClickEnabled(true);
								multiRenderer.setBackgroundColor(Color.BLACK);
								multiRenderer.setZoomButtonsVisible(true);
								
								for(int i=0;i<myArray1.length();i++)
								{
									// Each label is placed at the same x index as its row's bars.
									multiRenderer.addXTextLabel(i,myYear[i]);
								}
								
								//Adding series Renderer to Multiple Renderer
								multiRenderer.addSeriesRenderer(bp1Renderer);
								multiRenderer.addSeriesRenderer(bp2Renderer);
								multiRenderer.addSeriesRenderer(bp3Renderer);
								
								//Creating the Graphical View
								LinearLayout chartContainer = (LinearLayout) findViewById(R.id.chart_container);
							
								// The DEFAULT type draws the three series side by side at each x
								// position, not stacked.
								mChart = ChartFactory.getBarChartView(
										  getBaseContext(), dataset, multiRenderer,
										   BarChart.Type.DEFAULT);
								 mChart.setOnClickListener(new View.OnClickListener() {
							         @Override
							         public void onClick(View arg0) {
							         }  });
								chartContainer.addView(mChart);
							
						 }catch (Exception e) {
						Toast.makeText(getApplicationContext(),e.toString(), Toast.LENGTH_LONG).show();
							     }
		}

	}
}
