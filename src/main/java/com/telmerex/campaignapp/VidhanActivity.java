/*
 * Fills spinner2 at once from the fixed years and fills spinner1 from vidhan_list.php for the Lok
 * seat when the response arrives, then preselects the vs seat if the list holds it. The button
 * sends the chosen Vidhan seat, the Lok seat and the year to LastElectionActivity, and refuses
 * while spinner1 has nothing selected.
 */
package com.telmerex.campaignapp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;

import java.net.URLEncoder;
import java.util.Arrays;

import org.json.JSONArray;

/**
 * Lists the Vidhan Sabha seats of the "Lok" seat and the Vidhan Sabha election years, and opens
 * the chosen seat's candidates table. A "vs" extra preselects that seat.
 */
public class VidhanActivity extends Activity {

	URLvalue urlink = new URLvalue();
	String newurl = urlink.url;

	Spinner spinner1, spinner2;
	Button button1;
	String lok, vs;
	/**
	 * 2012 comes first, so it is the year selected before the user picks one.
	 */
	String[] years = {"2012","2007"};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_play_lok);

		spinner1 = (Spinner) findViewById(R.id.spinner1);
		spinner2 = (Spinner) findViewById(R.id.spinner2);
		button1 = (Button) findViewById(R.id.button1);

		Intent i = getIntent();
		lok = i.getStringExtra("Lok");
		vs = i.getStringExtra("vs");
		((TextView) findViewById(R.id.state)).setText("Lok Sabha: " + lok);

		spinner2.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, android.R.id.text1, years));

		// lok is URL-encoded here but forwarded unencoded to LastElectionActivity.
		JsonArrayRequest req = new JsonArrayRequest(newurl + "vidhan_list.php?lok=" + URLEncoder.encode(lok),
				new Response.Listener<JSONArray>() {
					@Override
					public void onResponse(JSONArray response) {
						try {
							String[] vidhan = new String[response.length()];
							for (int k = 0; k < response.length(); k++) {
								vidhan[k] = response.getJSONObject(k).getString("vidhan");
							}
							spinner1.setAdapter(new ArrayAdapter<String>(VidhanActivity.this,
									android.R.layout.simple_spinner_dropdown_item, android.R.id.text1, vidhan));
							// indexOf compares with equals, so vs must match a seat exactly; a
							// null vs or an unknown seat gives -1, and the first seat stays
							// selected.
							int selected = Arrays.asList(vidhan).indexOf(vs);
							if (selected >= 0)
								spinner1.setSelection(selected);
						} catch (Exception ex) {
							// The exception text itself is shown, and spinner1 stays without
							// entries.
							Toast.makeText(VidhanActivity.this, ex.toString(), Toast.LENGTH_SHORT).show();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Toast.makeText(VidhanActivity.this, "Something went wrong!", Toast.LENGTH_LONG).show();
					}
				});
		Volley.newRequestQueue(this).add(req);

		button1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// spinner1 has no adapter until the response arrives, and an empty list gives no
				// item either; in both cases getSelectedItem is null.
				if (spinner1.getSelectedItem() == null) {
					Toast.makeText(VidhanActivity.this, "Please select Vidhan Sabha", Toast.LENGTH_SHORT).show();
					return;
				}
				Intent intent = new Intent(getApplicationContext(), LastElectionActivity.class);
				intent.putExtra("Vidhan", spinner1.getSelectedItem().toString());
				intent.putExtra("Lok", lok);
				// spinner2 always has the years adapter, so it always has a selected item.
				intent.putExtra("year", spinner2.getSelectedItem().toString());
				startActivity(intent);
			}
		});
	}
}
