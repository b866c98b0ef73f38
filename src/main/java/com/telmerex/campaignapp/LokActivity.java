/*
 * Shows a seat name received in the "Lok" extra and, whenever a year is picked in the spinner,
 * starts two downloads: a per-party vote list and an overall vote total for that seat and year.
 * The list task keeps the first three parties, their votes and their sum in fields, and the total
 * task keeps the overall count in another field. The result button reads these shared fields,
 * works out the remaining votes and opens the pie screen. It shows "Data Not Available" while
 * either value is null. The people button passes the encoded seat and the chosen year to another
 * screen.
 */
package com.telmerex.campaignapp;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONObject;

public class LokActivity extends Activity {
	ProgressDialog pDialog;
	
	/**
	 * The base address is read once, when the activity object is built, and becomes the prefix of
	 * both request URLs. The script name is appended directly, so the base must already end where
	 * a file name can follow.
	 */
	URLvalue urlink = new URLvalue();
	String newurl = urlink.url;

	Button button1, button2;
	TextView textView1;
	Spinner spinner1;
	
	/**
	 * Order matters: the spinner starts on position 0, so "2014" is the year first selected.
	 */
	String[] years = {"2014","2009"};
	/**
	 * State shared between the tasks and the listeners: ls holds the URL-encoded seat, year is set
	 * by the spinner, the party, votes and total fields come from DownloadWebPageTask, alltotal
	 * comes from DownloadWebPageTask1, and remaintotal is set by ResultListener.
	 */
	String ls, p1, p2, p3, party1, party2, party3, votes1, votes2, votes3, total, remaintotal, alltotal, vs, year;
	int dis1, dis2, dis3, dis4;
	
	 @Override
	   protected void onCreate(Bundle savedInstanceState)
	   {
	      super.onCreate(savedInstanceState);
	      setContentView(R.layout.activity_lok);
	      
	      spinner1 = (Spinner) findViewById(R.id.spinner1);
	      button1 = (Button) findViewById(R.id.button1);
	      button2 = (Button) findViewById(R.id.button2);
	      textView1 = (TextView) findViewById(R.id.textView1);
	      
	      // show the ActionBar app icon as up navigation
	      getActionBar().setDisplayHomeAsUpEnabled(true);
	      Intent i = getIntent();
			// Receiving the Data
	       String ls1 = i.getStringExtra("Lok");
	      // The seat name is encoded for use in a query string. For example, "North East" becomes
	      // "North+East".
	      try {
	    	  ls = URLEncoder.encode(ls1,"utf-8");
	      } catch (UnsupportedEncodingException e) {
	    	  e.printStackTrace();
	      }
	      
	      // The label shows the seat name as received, while ls keeps the encoded form for
	      // requests and extras.
	      textView1.setText(ls1);
	      ArrayAdapter<String> adapter1 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, android.R.id.text1, years);
	      spinner1.setAdapter(adapter1);
			
			spinner1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

				@Override
				public void onItemSelected(AdapterView<?> arg0, View arg1,
						int arg2, long arg3) {
					// The year is taken from the text of the selected row, so it is "2014" or
					// "2009".
					year = ((TextView) arg1).getText().toString();
				            // Both tasks run independently and may finish in either order, which
				            // is why ResultListener checks both of their results before using
				            // them.
				            DownloadWebPageTask task = new DownloadWebPageTask();
							task.execute(new String[] { newurl+ "past_performance_lok.php?lok="+ls+"&year="+year });
							
							DownloadWebPageTask1 task1 = new DownloadWebPageTask1();
							task1.execute(new String[] { newurl+ "past_performace_total_lok.php?lok="+ls+"&year="+year});
				}

				@Override
				public void onNothingSelected(AdapterView<?> arg0) {
					
				}

			
			});
			
		    button2.setOnClickListener(new PeopleListener());

		    button1.setOnClickListener(new ResultListener());
	      
	   }
	 
	 @Override
		public boolean onOptionsItemSelected(MenuItem item) {
			
				// Every menu item, including the Up icon, leads here. The seat name is decoded
				// back, for example "North+East" to "North East", before it is passed on.
				Intent i1 = new Intent(LokActivity.this, ElectionTypeActivity.class);
				 i1.putExtra("Lok", URLDecoder.decode(ls));
			      startActivity(i1);
			
			return true;
		}
	 
	@Override
	public void onBackPressed() {
		// Back sends the whole task to the background instead of finishing this screen.
		moveTaskToBack(false);
	}

	private class DownloadWebPageTask extends AsyncTask<String, Void, String> {

			@Override
		protected String doInBackground(String... urls) {
			// Lines are joined without separators. On an error, a toast is posted to the UI thread
			// because this method runs off it, and whatever was read so far (possibly "") is
			// returned, which then fails to parse in onPostExecute.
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
				runOnUiThread(() -> Toast.makeText(LokActivity.this,e.toString(), Toast.LENGTH_LONG).show());
					
				}
				client.getConnectionManager().shutdown();
		
			}
			return response;
		}

		@Override
		protected void onPostExecute(String result) {
			 // Resetting total first means a failed parse for a new year leaves it null, rather
			 // than leaving the previous year's sum, so ResultListener refuses to open the pie.
			 total = null;
			try {			
		         // The response is expected to be an array of objects with "party" and "votes"
		         // string fields, in the order the parties should appear.
		         JSONArray myArray = new JSONArray(result);
		         //Get names party
		         String[] name1 = new String[myArray.length()];
				 for(int i=0;i<myArray.length();i++){
					  JSONObject row = myArray.getJSONObject(i);
					     name1[i] = row.getString("party");
				 }
				 // At least three rows are required; with fewer, the array index fails and the
				 // catch below shows a toast, leaving total unset so no pie is opened.
				 party1 = name1[0];
				 party2 = name1[1];
				 party3 = name1[2];
				 
		         //Get votes
				 String[] value2 = new String[myArray.length()];
				 for(int i=0;i<myArray.length();i++){
					  JSONObject row = myArray.getJSONObject(i);
					     value2[i] = row.getString("votes");
				 }
				 votes1 = value2[0];
				 votes2 = value2[1];
				 votes3 = value2[2];
				 
				 // For example, votes "500", "300" and "200" give total "1000". A vote count that
				 // is not an integer throws here, and total stays null.
				 int itotal =  Integer.parseInt(votes1) + Integer.parseInt(votes2)+ Integer.parseInt(votes3); 
				 total = String.valueOf(itotal);
		         
		     }catch (Exception e) {
			Toast.makeText(LokActivity.this,e.toString(), Toast.LENGTH_LONG).show();
			     }
		}

	}
	
	
	private class DownloadWebPageTask1 extends AsyncTask<String, Void, String> {
		 @Override
		   protected void onPreExecute() {
		   super.onPreExecute();
		   // Only this second task shows a progress dialog, and it is closed in this task's
		   // onPostExecute.
		   pDialog = new ProgressDialog(LokActivity.this);
		   pDialog.setMessage("Fetching Data...");
		   pDialog.setIndeterminate(false);
		   pDialog.setCancelable(true);
		   pDialog.show();
		   
		   }
		
		//Retrive Data From The Web Service
			
				@Override
			protected String doInBackground(String... urls) {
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
						runOnUiThread(() -> Toast.makeText(LokActivity.this.getApplicationContext(),e.toString(), Toast.LENGTH_LONG).show());
						
					}
					client.getConnectionManager().shutdown();
			
				}
				return response;
			}

			@Override
			protected void onPostExecute(String result) {
				pDialog.cancel();		 
				// Cleared for the same reason as total, so a failed lookup never leaves the count
				// from an earlier year.
				alltotal = null;
				try {			
			         JSONObject row = new JSONObject(result);
			       
					 // toString accepts the "total" value whether the server sends it as a number
					 // or as a string.
					 alltotal = (row.get("total")).toString();
			        
			   }catch (Exception e) {
		    	  Toast.makeText(LokActivity.this.getApplicationContext(),e.toString(), Toast.LENGTH_LONG).show();
			  }
			}

		}
	//Result And People Listener
		
		class PeopleListener implements View.OnClickListener {
			@Override
			public void onClick(View v) {
				
			    // The seat is passed still URL-encoded, together with whatever year the spinner
			    // last reported.
			    Intent i2 = new Intent(getApplicationContext(), LastElectionLokActivity.class);
		            i2.putExtra("Lok",ls);
		            i2.putExtra("year",year);
		            startActivity(i2);
			   }
		}
	//Result and People Listener..
		class ResultListener implements View.OnClickListener {
			@Override
			public void onClick(View v) {
					
				if (total == null || alltotal == null) {
					Toast.makeText(LokActivity.this, "Data Not Available", Toast.LENGTH_LONG).show();
					return;
				}
				// votes not covered by the top three parties
				int iremaintotal =  Integer.parseInt(alltotal) - Integer.parseInt(total) ; 
				// For example, alltotal "1500" and total "1000" give remaintotal "500".
				remaintotal = String.valueOf(iremaintotal);
				
			        //intent
			        Intent i = new Intent(getApplicationContext(), LoksabhaPieActivity.class);
			            // Only the remainder is sent, not the two totals, so the pie screen gets
			            // the three parties plus one slice for everyone else.
			            i.putExtra("Lok",ls);
			            i.putExtra("Party1",party1);
			            i.putExtra("Party2",party2);
			            i.putExtra("Party3",party3);
			            
			            i.putExtra("Votes1",votes1);
			            i.putExtra("Votes2",votes2);
			            i.putExtra("Votes3",votes3);
			            
			            i.putExtra("Remain",remaintotal);
			            
			            startActivity(i);
				}
			}
}
