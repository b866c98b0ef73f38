package com.telmerex.campaignapp;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URLEncoder;
import java.text.DecimalFormat;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.model.CategorySeries;
import org.achartengine.model.SeriesSelection;
import org.achartengine.renderer.DefaultRenderer;
import org.achartengine.renderer.SimpleSeriesRenderer;
import org.json.JSONArray;
import org.json.JSONObject;

//Loksabha
/**
 * Lok Sabha result tab: lists constituencies and years for the state passed in the "state"
 * argument, then shows a party vote pie chart for the chosen pair.
 */
public class PlayFragmentLok extends Fragment 
{
	Spinner spinner1, spinner2;
	Button button1;
	String vidhan_name,vidhan_year, state;
	// The election level of the cmapp_play endpoints and of the seat spinner's placeholder;
	// PlayFragment shows the Vidhan Sabha results through the same code.
	String level = "lok", levelName = "Lok Sabha";
	int vidhan_position,year_vidhan_position;
	TextView state_1;

	URLvalue urlink = new URLvalue();
	String newurl = urlink.url;

	ProgressDialog pDialog;

	private GraphicalView mChart;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.activity_play_lok,
				container, false);

		spinner1 = (Spinner) rootView.findViewById(R.id.spinner1);
		spinner2 = (Spinner) rootView.findViewById(R.id.spinner2);
		button1 = (Button) rootView.findViewById(R.id.button1);
		state_1 = (TextView) rootView.findViewById(R.id.state);

		// The button stays hidden until the year list has arrived and filled spinner2, so a click
		// can't come before both lists have loaded.
		button1.setVisibility(View.INVISIBLE);

		Bundle bundle = getArguments();
		// Requires a "state" argument; with no arguments bundle is null and this line throws.
		state = bundle.getString("state");

		state_1.setText("State: " +state);

		//To get list of lok sabha
		distinctLok(newurl+"cmapp_play/distinct_"+level+".php?state="+URLEncoder.encode(state));

		//To get year
		distinctYear(newurl+"cmapp_play/distinct_year_"+level+".php?state="+URLEncoder.encode(state));

		spinner1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {

				TextView txt = (TextView) view;
				vidhan_name = txt.getText().toString();
				vidhan_position = position;

			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}
		});

		spinner2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {

				TextView txt = (TextView) view;
				vidhan_year = txt.getText().toString();
				year_vidhan_position = position;

			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}
		});


		button1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// Index 0 of both spinners is the "Select ..." placeholder, so a real choice on
				// each is required before any request goes out.
				if (vidhan_position!=0 && year_vidhan_position!=0)
				{									
					downloadData(newurl+"cmapp_play/past_performance_"+level+".php?"+level+"="+URLEncoder.encode(vidhan_name.trim())+"&year="+vidhan_year);


				}
				else{
					Toast.makeText(getActivity(), "Please select Year and Loksabha", Toast.LENGTH_SHORT).show();
				}

			}
		});



		return rootView;
	}

	protected void distinctLok(String url) {

		pDialog = new ProgressDialog(getActivity());
		pDialog.setMessage("Loading...");
		pDialog.show();

		// Creating volley request obj
		JsonArrayRequest req = new JsonArrayRequest(url,
				new Response.Listener<JSONArray>() {
					@Override
					public void onResponse(JSONArray response) {
						Log.d("A", response.toString());
						try {

							String[] vidhan = new String[response.length()];


							for (int i = 0; i < response.length(); i++) {
								JSONObject obj = response.getJSONObject(i);
								vidhan[i] = obj.getString("vidhan");
							}

							int vidhanLength = vidhan.length;
							// Create another array one item larger
							String[] newVidhan = new String[vidhanLength + 1];
							// The placeholder goes at 0 and the server names start at index 1, so
							// spinner position n maps to response item n-1.
							// Fill the missing item at index zero
							newVidhan[0] = "Select " + levelName;
							// Copy the values starting at position 1
							System.arraycopy(vidhan, 0, newVidhan, 1, vidhanLength);


							ArrayAdapter<String> adapter = new ArrayAdapter<String>(
									getActivity(),
									android.R.layout.simple_spinner_dropdown_item,
									android.R.id.text1, newVidhan);
							spinner1.setAdapter(adapter);

						} catch (Exception ex) {
							Toast.makeText(getActivity(), ex.toString(),
									Toast.LENGTH_SHORT).show();
						}
						// Only this dialog is hidden here; distinctYear shows none of its own, and
						// on its success path pDialog is never hidden.
						pDialog.hide();
					}
				}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				VolleyLog.d("A", "Error: " + error.getMessage());
				// hide the progress dialog
				pDialog.hide();
			}
		});

		// Adding request to request queue
		Volley.newRequestQueue(getActivity()).add(req);

	}

	protected void distinctYear(String url) {

		// Creating volley request obj
		JsonArrayRequest req = new JsonArrayRequest(url,
				new Response.Listener<JSONArray>() {
					@Override
					public void onResponse(JSONArray response) {
						Log.d("A", response.toString());
						try {

							String[] years = new String[response.length()];


							for (int i = 0; i < response.length(); i++) {
								JSONObject obj = response.getJSONObject(i);
								years[i] = obj.getString("year");
							}

							int yearsLength = years.length;
							// Create another array one item larger
							String[] newYears = new String[yearsLength + 1];
							// Fill the missing item at index zero
							newYears[0] = "Select Year";
							// Copy the values starting at position 1
							System.arraycopy(years, 0, newYears, 1, yearsLength);


							ArrayAdapter<String> adapter = new ArrayAdapter<String>(
									getActivity(),
									android.R.layout.simple_spinner_dropdown_item,
									android.R.id.text1, newYears);
							spinner2.setAdapter(adapter);
							// Showing the button here ties it to the year list only; if the Lok
							// Sabha list fails, the click still works but spinner1 stays empty.
							button1.setVisibility(View.VISIBLE);


						} catch (Exception ex) {
							Toast.makeText(getActivity(), ex.toString(),
									Toast.LENGTH_SHORT).show();
						}
					}
				}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				VolleyLog.d("A", "Error: " + error.getMessage());
				// hide the progress dialog
				pDialog.hide();
			}
		});

		// Adding request to request queue
		Volley.newRequestQueue(getActivity()).add(req);

	}

	protected void downloadData(String url) {

		pDialog = new ProgressDialog(getActivity());
		pDialog.setMessage("Loading...");
		pDialog.show();

		// Creating volley request obj
		JsonArrayRequest req = new JsonArrayRequest(url,
				new Response.Listener<JSONArray>() {
					@Override
					public void onResponse(JSONArray response) {
						Log.d("A", response.toString());
						try {

							String[] party = new String[response.length()];
							// Parsing json
							for (int i = 0; i < response.length(); i++) {
								JSONObject obj = response.getJSONObject(i);
								party[i] = obj.getString("party");

							}

							int[] votes = new int[response.length()];

							for (int k = 0; k < response.length(); k++) {
								JSONObject obj = response.getJSONObject(k);
								votes[k] = obj.getInt("votes");
							}

							int[] total_votes = new int[response.length()];

							for (int k = 0; k < response.length(); k++) {
								JSONObject obj = response.getJSONObject(k);
								total_votes[k] = obj.getInt("total");
							}

							//To calculate others
							int sums = 0;
							int others = 0;
							for (int count : votes) { 
								sums = sums + count;
							}  

							// Others is the row total minus the listed party votes, taking the
							// total from the first row only. For example, total 1000 with parties
							// 400 and 350 gives others 250. An empty response throws here, and the
							// catch shows the exception as a toast.
							others = total_votes[0] - sums;

							int numberLength = party.length;
							// Create another array one item larger
							String[] newArray = new String[numberLength + 1];
							// Fill the missing item at index zero
							newArray[0] = "Others";
							// Copy the values starting at position 1
							System.arraycopy(party, 0, newArray, 1, numberLength);

							int votesLength = votes.length;
							// Create another array one item larger
							int[] newVotes = new int[votesLength + 1];
							// Fill the missing item at index zero
							newVotes[0] = others;
							// Copy the values starting at position 1
							System.arraycopy(votes, 0, newVotes, 1, numberLength);


							// val 0 marks the Lok Sabha level chart, where tapping a party slice
							// drills into its Vidhan Sabha breakdown; downloadDataVidhan passes 1,
							// so the second chart does not drill further.
							playChart(newArray, newVotes, 0, vidhan_name);


						} catch (Exception ex) {
							Toast.makeText(getActivity(), ex.toString(),
									Toast.LENGTH_SHORT).show();
						}
						pDialog.hide();
					}
				}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				VolleyLog.d("A", "Error: " + error.getMessage());
				// hide the progress dialog
				pDialog.hide();
			}
		});

		// Adding request to request queue
		Volley.newRequestQueue(getActivity()).add(req);

	}

	protected void downloadDataVidhan(String url, final String selected_party) {

		pDialog = new ProgressDialog(getActivity());
		pDialog.setMessage("Loading...");
		pDialog.show();

		// Creating volley request obj
		JsonArrayRequest req = new JsonArrayRequest(url,
				new Response.Listener<JSONArray>() {
					@Override
					public void onResponse(JSONArray response) {
						Log.d("A", response.toString());
						try {

							String[] vidhansabha = new String[response.length()];
							// Parsing json
							for (int i = 0; i < response.length(); i++) {
								JSONObject obj = response.getJSONObject(i);
								vidhansabha[i] = obj.getString("vidhansabha");

							}

							int[] votes = new int[response.length()];

							for (int k = 0; k < response.length(); k++) {
								JSONObject obj = response.getJSONObject(k);
								votes[k] = obj.getInt("votes");
							}

							String party = selected_party + " in " + vidhan_name;

							playChart(vidhansabha, votes, 1, party);


						} catch (Exception ex) {
							Toast.makeText(getActivity(), ex.toString(),
									Toast.LENGTH_SHORT).show();
						}
						pDialog.hide();
					}
				}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				VolleyLog.d("A", "Error: " + error.getMessage());
				// hide the progress dialog
				pDialog.hide();
			}
		});

		// Adding request to request queue
		Volley.newRequestQueue(getActivity()).add(req);

	}



	/**
	 * Builds and shows a pie chart dialog; code[i] labels distribution[i], so both arrays must
	 * have the same length. Past the 12 colors of the table, the slices take them again in turn.
	 */
	protected void playChart(final String[] code, final int[] distribution, final int val, String charttitle) {

		View promptView = LayoutInflater.from(getActivity()).inflate(R.layout.graph_popup, null); 
		final AlertDialog alertDialog =new AlertDialog.Builder(getActivity()).create(); 
		alertDialog.setView(promptView); 

		// Pie Chart Section Names
		if(code.length==0){
			Toast.makeText(getActivity(), "Data Not Available for this combination",
					Toast.LENGTH_LONG).show();
			return;
		}

		// Color of each Pie Chart Sections
		int[] colors = {Color.BLUE, Color.CYAN, Color.MAGENTA, Color.RED, Color.GRAY, Color.YELLOW, Color.GREEN, Color.WHITE, Color.LTGRAY, Color.rgb(225, 220, 2), Color.DKGRAY, Color.GREEN };

		// Instantiating CategorySeries to plot Pie Chart
		CategorySeries distributionSeries = new CategorySeries(" Mood Analysis");
		for(int i=0 ;i < distribution.length;i++){
			// Adding a slice with its values and name to the Pie Chart
			int sums = 0;
			for (int count : distribution) { 
				sums = sums + count;
			}
			// The percent is rounded to two decimals for the label. For example, 350 of 1000 gives
			// 35.0. If all values are 0, sums is 0 and the result is NaN.
			double percent = (distribution[i] * 100.0 / sums);

			double percentage = Math.round((percent)*100.0)/100.0;

			distributionSeries.add(code[i]+"("+percentage+"%)", distribution[i]); 
		}

		// Instantiating a renderer for the Pie Chart
		DefaultRenderer defaultRenderer = new DefaultRenderer();  
		for(int i = 0 ;i<distribution.length;i++){
			SimpleSeriesRenderer seriesRenderer = new SimpleSeriesRenderer(); 
			seriesRenderer.setColor(colors[i % colors.length]); 
			seriesRenderer.setDisplayChartValues(false); 

			// Adding a renderer for a slice
			defaultRenderer.addSeriesRenderer(seriesRenderer); 
		}

		//Title for the Pie Chart
		String newline = System.getProperty("line.separator");  
		defaultRenderer.setChartTitle(vidhan_year == null ? charttitle : charttitle+ newline + "Year: "+vidhan_year); 
		defaultRenderer.setChartTitleTextSize(20); 
		defaultRenderer.setApplyBackgroundColor(true);
		defaultRenderer.setBackgroundColor(Color.BLACK);
		defaultRenderer.setZoomButtonsVisible(true); 
		defaultRenderer.setLabelsTextSize(20);
		defaultRenderer.setLegendTextSize(25);
		defaultRenderer.setShowLegend(false);

		// Getting a reference to the chart container of the popup layout
		LinearLayout chartContainer = (LinearLayout) promptView.findViewById(R.id.chart_container);

		// Removing the existing view
		if(mChart!=null)
			chartContainer.removeView(mChart);

		// Creating a Pie Chart
		mChart  = ChartFactory.getPieChartView(getActivity().getBaseContext(), 
				distributionSeries, defaultRenderer);
		defaultRenderer.setClickEnabled(true);


		// Setting a click event listener for the pie slice
		mChart.setOnClickListener(new View.OnClickListener() { 
			@Override 
			public void onClick(View v) { 

				// Getting the series and point the click occurred 
				SeriesSelection seriesSelection = mChart.getCurrentSeriesAndPoint();

				if (seriesSelection != null) { 

					// Point index is used because each slice is one point in a single
					// CategorySeries, so it indexes code directly.
					int seriesIndex = seriesSelection.getPointIndex();
					String selectedSeries = code[seriesIndex]; 
					double value = seriesSelection.getXValue();

					if(!selectedSeries.equals("Others"))
					{
						if(val==0)
						{

							final DecimalFormat dFormat = new DecimalFormat("#.#");

							// The current dialog is closed before the drill-down request, which
							// opens its own chart dialog.
							alertDialog.dismiss();
							downloadDataVidhan(newurl+"cmapp_play/loksabha_detail.php?loksabha="+URLEncoder.encode(vidhan_name.trim())+"&year="+vidhan_year+"&party="+URLEncoder.encode(selectedSeries), selectedSeries);

							int sums = 0;
							for (int count : distribution) { 
								sums = sums + count;
							}  
							// This uses integer division, so the toast shows a truncated whole
							// percent. For example, 350*100/1000 gives 35. The value is the
							// slice's vote count formatted with "#.#"; Integer.valueOf throws if
							// that text has a fractional part.
							float percent = (Integer.valueOf(dFormat.format(value)) * 100) / sums;

							// Display the Party and percentage on the screen
							Toast.makeText(getActivity().getBaseContext(), selectedSeries + " : " + String.valueOf(percent)+"%", Toast.LENGTH_SHORT).show(); 

						}
						else
						{
							final DecimalFormat dFormat = new DecimalFormat("#.#");
							int sums = 0;
							for (int count : distribution) { 
								sums = sums + count;
							}  
							float percent = (Integer.valueOf(dFormat.format(value)) * 100) / sums;

							// Display the Party and percentage on the screen
							Toast.makeText(getActivity().getBaseContext(), selectedSeries + " : " + String.valueOf(percent)+"%", Toast.LENGTH_SHORT).show(); 
						}
					}
					else
					{
						final DecimalFormat dFormat = new DecimalFormat("#.#");
						int sums = 0;
						for (int count : distribution) { 
							sums = sums + count;
						}  
						float percent = (Integer.valueOf(dFormat.format(value)) * 100) / sums;

						// Display the Party and percentage on the screen
						Toast.makeText(getActivity().getBaseContext(), selectedSeries + " : " + String.valueOf(percent)+"%", Toast.LENGTH_SHORT).show(); 
					}

				} 
			}      
		});   

		// Adding the Pie Chart to the LinearLayout
		chartContainer.addView(mChart); 

		ImageView image = (ImageView)promptView.findViewById(R.id.imageView);

		final TextView text = ((TextView)promptView.findViewById(R.id.text1));
		text.setVisibility(View.INVISIBLE);

		image.setOnClickListener(new View.OnClickListener() { 

			@Override
			public void onClick(View v) {
				try {

					mChart.setDrawingCacheEnabled(true);
					Bitmap bitmap = mChart.getDrawingCache();

					File file = null;
					// If storage is not mounted, file stays null, the FileOutputStream constructor
					// throws, and the catch shows the error.
					if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
						File root = Environment.getExternalStorageDirectory();
						File dir = new File(root, "Save_Image");
						if(!dir.exists())
							dir.mkdirs();

						file = new File(dir.getAbsolutePath() + File.separator + "cmapp.png");
					}

					FileOutputStream ostream = new FileOutputStream(file);
					// A quality of 10 has no effect for PNG, which is lossless.
					bitmap.compress(Bitmap.CompressFormat.PNG,10,ostream); 
					ostream.close();
					Intent share = new Intent(Intent.ACTION_SEND);
					share.setType("image/*");
					// This rebuilds the same path as file above; the two must stay in step or the
					// share intent points at a different file.
					String imagePath = Environment.getExternalStorageDirectory()+"/Save_Image/cmapp.png";
					File imageFileToShare = new File(imagePath);
					Uri uri = Uri.fromFile(imageFileToShare);
					share.putExtra(Intent.EXTRA_STREAM, uri);
					share.putExtra(Intent.EXTRA_SUBJECT, "Cmapp Result Image");
					startActivity(Intent.createChooser(share, "Share Image"));

				} catch (Exception ex) {
					ex.printStackTrace();
					Toast.makeText(getActivity(), ex.toString(), Toast.LENGTH_LONG).show();
				}
			}
		});

		alertDialog.setCancelable(true); 

		//Set the back button on the alert box
		alertDialog.setButton("BACK",new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog,int which) {
				alertDialog.dismiss();
			}
		});

		// Displaying the alertDialog on the screen
		alertDialog.show();
	}
}
