/*
 * Shows results of a past election for one Vidhan Sabha and year as a table of candidate, party
 * and votes. onCreate checks connectivity; with no connection it shows an alert and makes no
 * request. Otherwise it reads the Vidhan, Lok and year extras, shows them, and starts
 * DownloadWebPageTask1 with GetResultData.php. The task shows a progress dialog, fetches the JSON
 * reply as one string off the UI thread, then rebuilds the maintable layout with a header and one
 * row per array element. The pDialog field is shared: onPreExecute creates it and onPostExecute
 * cancels it.
 */
package com.telmerex.campaignapp;

import android.app.ActionBar;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LastElectionActivity extends Activity {

	TextView textView1, textView2,textView3;
	/**
	 * Filled from the Intent; Vidhan1 and Lok are also passed back when the options action returns
	 * to VidhanActivity.
	 */
	String Vidhan1,Lok,year;
	private ProgressDialog pDialog;
	
	URLvalue urlink = new URLvalue();
	String newurl = urlink.url;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity);

		


		textView1 = (TextView) findViewById(R.id.textView1);
		textView2 = (TextView) findViewById(R.id.textView2);
		textView3 = (TextView) findViewById(R.id.textView3);

		// The Lok Sabha line still gets its text below but stays hidden.
		textView1.setVisibility(View.GONE);
		
		AlertDialogManager alert = new AlertDialogManager();
		ConnectionDetector cd = new ConnectionDetector(getApplicationContext());

		// Without a connection the action bar and fields are left unset and no task runs, so the
		// table keeps its layout contents.
		if (!cd.isConnectingToInternet()) {
			alert.showAlertDialog(LastElectionActivity.this,
					"Internet Connection Error",
					"Please connect to working Internet connection", false);

		} else {
			ActionBar actionBar = getActionBar();
			actionBar.setDisplayHomeAsUpEnabled(true);

		
			Intent intent = getIntent();
			Vidhan1 = intent.getStringExtra("Vidhan");
			Lok= intent.getStringExtra("Lok");
			year=intent.getStringExtra("year");

			textView1.setText("Lok Sabha: " + Lok);
			textView2.setText("Vidhan Sabha: " + Vidhan1);
			textView3.setText("Year: " + year);
			

			// Only the Vidhan Sabha name is URL-encoded, e.g. a space becomes "+"; year goes into
			// the query as received. The "Vidhan" extra must be present, since encode is called on
			// it directly.
			String Vidhan = null;
			try {
				Vidhan = URLEncoder.encode(Vidhan1, "utf-8");
			} catch (UnsupportedEncodingException e) {
				// UTF-8 is always supported by the platform, so this branch is not expected to
				// run; if it did, Vidhan would stay null and the query would carry "null".
				e.printStackTrace();
			}

			DownloadWebPageTask1 task1 = new DownloadWebPageTask1();
			task1.execute(new String[] { newurl+ "GetResultData.php?vidhansabha=" + Vidhan
					+ "&year=" + year });
		}
	}
	
	 @Override
		public boolean onOptionsItemSelected(MenuItem item) {
			// Returns to VidhanActivity with the same Lok and Vidhan Sabha values, the latter
			// under the key "vs", whichever item was chosen.
			Intent intent = new Intent(this,VidhanActivity.class);
	        intent.putExtra("Lok",Lok);
			intent.putExtra("vs",Vidhan1);
	        
	        startActivity(intent);
			return true;
		}
	 
	 @Override
	public void onBackPressed() {
	 moveTaskToBack(false);
	 }
	
	private class DownloadWebPageTask1 extends AsyncTask<String, Void, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Built on the UI thread and kept in the field so onPostExecute can cancel it; being
			// cancelable, the user may also dismiss it early.
			pDialog = new ProgressDialog(LastElectionActivity.this);
			pDialog.setMessage("Please Wait...");
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(true);
			pDialog.show();
		}

		@Override
		protected String doInBackground(String... urls) {
			// Lines are appended with no separator; with several URLs the bodies would run
			// together into one string, though only one URL is passed here.
			String response = "";
			for (String url : urls) {
				DefaultHttpClient client = new DefaultHttpClient();
				HttpGet httpGet = new HttpGet(url);
				try {
					HttpResponse execute = client.execute(httpGet);
					InputStream content = execute.getEntity().getContent();

					BufferedReader buffer = new BufferedReader(
							new InputStreamReader(content));
					String s = "";
					while ((s = buffer.readLine()) != null) {
						response += s;
					}

				} catch (Exception e) {
					// Posted to the UI thread because doInBackground runs on a worker thread; the
					// partial or empty response is still returned.
					runOnUiThread(() -> Toast.makeText(getApplicationContext(), 
							e.toString(), Toast.LENGTH_LONG).show());

				}
				client.getConnectionManager().shutdown();
			}
			return response;
		}

		@Override
		protected void onPostExecute(String result) {
			// Closed first so the dialog goes away even when parsing below fails.
			pDialog.cancel();
			try {

				// An empty or non-JSON reply throws here, before the table is cleared, so the old
				// contents stay and the catch shows the error.
				JSONArray jArray = new JSONArray(result);

				TableLayout table = (TableLayout) findViewById(R.id.maintable);
				table.removeAllViewsInLayout();
				
				// the first pass (i = -1) adds the header row
				int repeat=1;
				// i starts at -1, so the first pass builds the header and later passes read
				// element i. With n elements the loop runs n+1 times and reads indices 0 to n-1.
				for(int i=-1;i<jArray.length();i++) {
					
					TableRow row= new TableRow(LastElectionActivity.this);
					ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
					row.setLayoutParams(lp);
					
					
					
					// repeat is 1 only on the first pass, the same pass where i is -1, so
					// getJSONObject is never called with -1.
					if(repeat==1)
					{
						TextView tv5 = new TextView(LastElectionActivity.this);
                        tv5.setPadding(10, 0, 0, 0);
                        tv5.setText("Candidate");
                        tv5.setTextColor(Color.BLUE);
                        tv5.setTextSize(15);
                        row.addView(tv5);
                        
                        TextView tv6 = new TextView(LastElectionActivity.this);
                        tv6.setPadding(10, 0, 0, 0);
                        tv6.setText("Party");
                        tv6.setTextColor(Color.BLUE);
                        tv6.setTextSize(15);
                        row.addView(tv6);
                        
                        TextView tv7 = new TextView(LastElectionActivity.this);
                        tv7.setPadding(10, 0, 0, 0);
                        tv7.setText("Votes");
                        tv7.setTextColor(Color.BLUE);
                        tv7.setTextSize(15);
                        row.addView(tv7);
                        
                        table.addView(row);
                        
                        
                        View someView = new View(LastElectionActivity.this);
                        // The header gets a 2-pixel blue rule and each data row a 1-pixel white
                        // one, so every row adds two children. Example: a reply of 3 elements
                        // gives 4 rows and 4 rules, 8 children.
                        someView.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.FILL_PARENT, 2));
                        someView.setBackgroundColor(Color.BLUE);
                        table.addView(someView);
                        
					repeat=0;
					}else{
					
					JSONObject json_data = jArray.getJSONObject(i);
					
					// This log call reads all three fields before any view is built, so a missing
					// key or a non-integer votes value throws before a partial row appears; rows
					// already added stay and the catch shows a toast.
					Log.i("log_tag", "candidate: " + json_data.getString("candidate") + ", Party: "
							+ json_data.getString("party") + ", Votes: "
							+ json_data.getInt("votes")
							);

					TextView tv1 = new TextView(LastElectionActivity.this);
                    tv1.setPadding(10, 0, 0, 0);
                    tv1.setText(json_data.getString("candidate"));
                    tv1.setTextColor(Color.RED);
                    tv1.setTextSize(15);
                    row.addView(tv1);
                    
                    TextView tv2 = new TextView(LastElectionActivity.this);
                    tv2.setPadding(10, 0, 0, 0);
                    tv2.setText(json_data.getString("party"));
                    tv2.setTextColor(Color.RED);
                    tv2.setTextSize(15);
                    row.addView(tv2);
                    
                    TextView tv3 = new TextView(LastElectionActivity.this);
                    tv3.setPadding(10, 0, 0, 0);
                    // Votes are read as an int and shown as its decimal text.
                    tv3.setText(String.valueOf(json_data.getInt("votes")));
                    tv3.setTextColor(Color.RED);
                    tv3.setTextSize(15);
                    row.addView(tv3);
                    
                    table.addView(row);
                    
                    
                    View someView = new View(LastElectionActivity.this);
                    someView.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.FILL_PARENT, 1));
                    someView.setBackgroundColor(Color.WHITE);
                    table.addView(someView);
                    
                    
					}
					
				}

			} catch (JSONException e) {
				Log.e("log_tag", "Error parsing data " + e.toString());
				Toast.makeText(getApplicationContext(), 
						e.toString(), Toast.LENGTH_SHORT).show();
			}

		}
	}
}
