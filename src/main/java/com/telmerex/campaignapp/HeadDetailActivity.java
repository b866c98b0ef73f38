/*
 * Fetches the entries of one head and status from head_detail.php under the server base URL held
 * by URLvalue and shows them as date, description and comp rows through CustomList. The request is
 * queued once in onCreate. The response listener builds three index-aligned arrays from the JSON
 * array and sets the adapter. A parse failure and a network error both end in the same toast.
 */
package com.telmerex.campaignapp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;

import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Lists the entries of the head "name" whose status is "Value" (Complete or Pending).
 */
public class HeadDetailActivity extends Activity {

	URLvalue urlink = new URLvalue();
	String newurl = urlink.url;
	ListView listView1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_candidate_report);
		listView1 = (ListView) findViewById(R.id.listView1);

		Intent i = getIntent();
		String value = i.getStringExtra("Value");
		setTitle(i.getStringExtra("name") + ": " + value);

		// name is URL-encoded, but value goes into the query exactly as received, so it has to be
		// query-safe already, as Complete and Pending are.
		JsonArrayRequest req = new JsonArrayRequest(newurl + "head_detail.php?name=" + URLEncoder.encode(i.getStringExtra("name")) + "&value=" + value,
				new Response.Listener<JSONArray>() {
					@Override
					public void onResponse(JSONArray response) {
						try {
							// The three arrays share one index per JSON object, which is how
							// CustomList keeps a row's texts together; an empty response gives an
							// empty list.
							String[] date = new String[response.length()];
							String[] desc = new String[response.length()];
							String[] comp = new String[response.length()];
							for (int k = 0; k < response.length(); k++) {
								JSONObject obj = response.getJSONObject(k);
								date[k] = obj.getString("date");
								desc[k] = obj.getString("desc");
								comp[k] = obj.getString("comp");
							}
							listView1.setAdapter(new CustomList(HeadDetailActivity.this, date, desc, comp));
						} catch (Exception ex) {
							Toast.makeText(HeadDetailActivity.this, "Something went wrong!", Toast.LENGTH_LONG).show();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Toast.makeText(HeadDetailActivity.this, "Something went wrong!", Toast.LENGTH_LONG).show();
					}
				});
		// Each call creates a new request queue, and the request runs in it off the main thread;
		// the listeners are then called back on the main thread.
		Volley.newRequestQueue(this).add(req);
	}
}
