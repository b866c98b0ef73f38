/*
 * Reads the last row of the local SQLite table to get an id and a party id, asks the server's
 * head_previous_detail.php for them, and fills a ListView from the JSON reply. onCreateView reads
 * the database synchronously and then starts DownloadWebPageTask1. That task's doInBackground
 * fetches the reply as one string off the UI thread. Its onPostExecute, back on the UI thread,
 * splits the JSON array into three parallel arrays of the date, desc and comp fields and hands
 * them to CustomList. Network and parse failures each end in a toast instead of an uncaught
 * exception.
 */
package com.telmerex.campaignapp;

import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONObject;

public class HeadPreviousActivity extends Fragment {
		ListView listView1;
		
		SQLiteDB sqLiteDB;
		/**
		 * Filled from cursor columns 0 to 4; of these only id and party_id go into the request.
		 */
		String id,name,designation,place,party_id;
		
		URLvalue urlink = new URLvalue();
		/**
		 * Base server address read once when the fragment object is built; page names and query
		 * strings are appended to it.
		 */
		String newurl = urlink.url;

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			
			sqLiteDB=new SQLiteDB(getActivity());
			
			
			View rootView = inflater.inflate(R.layout.activity_candidate_report, container,
					false);
			
			listView1 = (ListView) rootView.findViewById(R.id.listView1);
			
			
			
			 sqLiteDB.open();
		     Cursor c=sqLiteDB.getAllData();
		     	       
		        // Each pass overwrites the fields, so after the loop they hold the last row; with
		        // an empty table id and party_id stay null and the query string carries the text
		        // "null".
		        while(c.moveToNext()) {
		        	party_id=c.getString(4);
		        	id=c.getString(0);
		            name=c.getString(1);
		            designation=c.getString(2);
		            place=c.getString(3);
		        }
		     // Cursor and database are closed before the request starts, because the task only
		     // needs the two strings already copied out.
		     c.close();
		     sqLiteDB.close();
		     
		     DownloadWebPageTask1 task1 = new DownloadWebPageTask1();
			 // The download runs off the UI thread, so the view is returned at once and the list
			 // is filled only when the task finishes.
			 task1.execute(new String[] { newurl + "head_previous_detail.php?id="+id+"&party_id="+party_id });


		     
			return rootView;
		     
		}
		
		 private class DownloadWebPageTask1 extends AsyncTask<String, Void, String> {

               @Override
               protected String doInBackground(String... urls) {
                  // Lines are appended with no separator, so the JSON text reaches onPostExecute
                  // as one line.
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
                    	 // doInBackground runs on a worker thread, so the toast is posted to the
                    	 // UI thread; whatever was read so far, often nothing, is still returned.
                    	 getActivity().runOnUiThread(() -> Toast.makeText(getActivity(), "Somethig went wrong!" , Toast.LENGTH_LONG).show());
                    	 
                     }
                     // Runs whether or not the request failed, releasing the client's connections
                     // before the next URL or the return.
                     client.getConnectionManager().shutdown();
                  }
                  return response;
               }

               @Override
               protected void onPostExecute(String result) {
                   try{
                   // An empty or non-array reply throws here and the catch shows a toast, so a
                   // failed download ends with a second toast and no adapter.
                   JSONArray jArray = new JSONArray(result);
                	  
               	   // The three arrays share indices: entry i in each comes from element i of the
               	   // reply, so they stay aligned for the adapter.
               	   String[] values1 = new String[jArray.length()];
               	   for (int i = 0; i < jArray.length(); i++) {
               	    JSONObject json_data = jArray.getJSONObject(i);    
               	    values1[i] = json_data.getString("date" );
               	    
               	   }
               	   
               	  String[] values2 = new String[jArray.length()];
           	   for (int i = 0; i < jArray.length(); i++) {
           	    JSONObject json_data = jArray.getJSONObject(i);    
           	    values2[i] = json_data.getString("desc" );
           	    
           	   }
           	   
           	   String[] values3 = new String[jArray.length()];
          	   for (int i = 0; i < jArray.length(); i++) {
          	    JSONObject json_data = jArray.getJSONObject(i);    
          	    values3[i] = json_data.getString("comp" );
          	    
          	   }
               	  
               	   
               	   CustomList adapter = new CustomList(getActivity(), values1,values2,values3);
               	   
               	   listView1.setAdapter(adapter);
               	   
                	 }catch(Exception e)
                     {
                 	Toast.makeText(getActivity(), "Somethig went wrong!" , Toast.LENGTH_LONG).show();
                     }   		 

               }
            }
	
}
