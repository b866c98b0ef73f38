/*
 * Downloads the state's survey answers, replaces the stored answers with them and offers each
 * distinct question id in spinner1. Picking a question fills four filter spinners from the stored
 * answers. Pressing the button turns the chosen filters into one of sixteen count queries and
 * hands the answer labels and counts to the inherited playChart. The steps must come in order: the
 * download fills the question list, and a question must be picked before the filters have
 * adapters. state, spinner1, button1 and newurl come from PlayFragmentLok.
 */
package com.telmerex.campaignapp;

import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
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
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Data analysis tab: the state's survey answers are kept in SQLiteDBvidhansabha's play_answers
 * table; for the chosen question and filters (All or one value each) it charts the answer counts.
 */
public class PlayFragmentSocial extends PlayFragmentLok {

	Spinner[] filters = new Spinner[4];
	String question;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.activity_play_social, container, false);
		// MainActivity fills this argument from the stored user's place; a fragment created
		// without arguments would throw here.
		state = getArguments().getString("state");
		((TextView) rootView.findViewById(R.id.state)).setText("State: " + state);
		spinner1 = (Spinner) rootView.findViewById(R.id.spinner1);
		int[] ids = { R.id.filter1, R.id.filter2, R.id.filter3, R.id.filter4 };
		for (int i = 0; i < filters.length; i++) {
			filters[i] = (Spinner) rootView.findViewById(ids[i]);
		}
		button1 = (Button) rootView.findViewById(R.id.button1);

		downloadAnswers(newurl + "cmapp_play/play_answers.php?state=" + URLEncoder.encode(state));

		spinner1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Position 0 is the Select Question prompt added by downloadAnswers, so picking it
				// clears the question and leaves the filter spinners as they were.
				question = position == 0 ? null : parent.getItemAtPosition(position).toString();
				if (question != null)
					fillFilters();
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});

		button1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (question == null) {
					Toast.makeText(getActivity(), "Please select Question", Toast.LENGTH_SHORT).show();
					return;
				}
				String[] chosen = new String[filters.length];
				for (int i = 0; i < filters.length; i++) {
					// Position 0 is All and stays null, so counts ignores that filter; a spinner
					// with no adapter reports -1 and also counts as All.
					if (filters[i].getSelectedItemPosition() > 0)
						chosen[i] = filters[i].getSelectedItem().toString();
				}
				SQLiteDBvidhansabha db = new SQLiteDBvidhansabha(getActivity());
				db.open();
				Cursor c = counts(db, question, chosen[0], chosen[1], chosen[2], chosen[3]);
				// The cursor's count sizes both arrays. Column 0 is an answer and column 1 its
				// count, and the cursor's row order sets the slice order.
				String[] answers = new String[c.getCount()];
				int[] distribution = new int[c.getCount()];
				for (int i = 0; c.moveToNext(); i++) {
					answers[i] = c.getString(0);
					distribution[i] = c.getInt(1);
				}
				c.close();
				db.close();
				playChart(answers, distribution, 1, "Question " + question);
			}
		});
		return rootView;
	}

	/** The answer counts of the question under the filters chosen (null: All). */
	static Cursor counts(SQLiteDBvidhansabha db, String id, String f1, String f2, String f3, String f4) {
		// Each non-null filter sets one bit, with f3 as 1, f2 as 2, f1 as 4 and f4 as 8; the bit
		// order differs from the filter order. Example: Male in f1 and OBC in f4 gives 4 + 8 = 12,
		// which goes to getThirteenth(id, f1, f4). No filters give 0 and getFirst, and the index
		// never passes 15, so the default is reached only with all four set.
		int index = (f3 != null ? 1 : 0) + (f2 != null ? 2 : 0) + (f1 != null ? 4 : 0) + (f4 != null ? 8 : 0);
		switch (index) {
		case 0: return db.getFirst(id);
		case 1: return db.getSecond(id, f3);
		case 2: return db.getThird(id, f2);
		case 3: return db.getFourth(id, f2, f3);
		case 4: return db.getFifth(id, f1);
		case 5: return db.getSixth(id, f1, f3);
		case 6: return db.getSeventh(id, f1, f2);
		case 7: return db.getEighth(id, f1, f2, f3);
		case 8: return db.getNinth(id, f4);
		case 9: return db.getTenth(id, f4, f3);
		case 10: return db.getEleventh(id, f4, f2);
		case 11: return db.getTwelfth(id, f4, f2, f3);
		case 12: return db.getThirteenth(id, f1, f4);
		case 13: return db.getFourteenth(id, f1, f4, f3);
		case 14: return db.getFifteenth(id, f1, f2, f4);
		default: return db.getSixteenth(id, f1, f2, f3, f4);
		}
	}

	/** Each filter spinner lists All and the values that the question's answers hold. */
	private void fillFilters() {
		SQLiteDBvidhansabha db = new SQLiteDBvidhansabha(getActivity());
		db.open();
		// values[i] lines up with filters[i], so each spinner gets its own column's values.
		Cursor[] values = { db.getAllFilter1Values(question), db.getAllFilter2(question), db.getAllFilter3(question), db.getAllFilter4(question) };
		for (int i = 0; i < filters.length; i++) {
			ArrayList<String> items = new ArrayList<String>();
			// All is kept at position 0, which the button's > 0 check depends on.
			items.add("All");
			while (values[i].moveToNext()) {
				items.add(values[i].getString(0));
			}
			// Each cursor is closed before db.close, after its rows have been copied.
			values[i].close();
			filters[i].setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_dropdown_item, android.R.id.text1, items));
		}
		db.close();
	}

	protected void downloadAnswers(String url) {
		JsonArrayRequest req = new JsonArrayRequest(url,
				new Response.Listener<JSONArray>() {
					@Override
					public void onResponse(JSONArray response) {
						try {
							ArrayList<String> questions = new ArrayList<String>();
							questions.add("Select Question");
							SQLiteDBvidhansabha db = new SQLiteDBvidhansabha(getActivity());
							db.open();
							// The stored rows are cleared before the loop, so this download
							// replaces the earlier answers instead of adding to them.
							db.deleteAll();
							for (int i = 0; i < response.length(); i++) {
								JSONObject obj = response.getJSONObject(i);
								String id = obj.getString("question_id");
								db.insertAnswer(id, obj.getString("answer"), obj.getString("filter1"),
										obj.getString("filter2"), obj.getString("filter3"), obj.getString("filter4"));
								// contains keeps one entry per question id, in the order the ids
								// first appear in the response.
								if (!questions.contains(id))
									questions.add(id);
							}
							db.close();
							spinner1.setAdapter(new ArrayAdapter<String>(getActivity(),
									android.R.layout.simple_spinner_dropdown_item, android.R.id.text1, questions));
						} catch (Exception ex) {
							// A bad object stops the load before spinner1 gets a new list, so with
							// no list shown the button keeps asking for a question.
							Toast.makeText(getActivity(), ex.toString(), Toast.LENGTH_SHORT).show();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Toast.makeText(getActivity(), "Something went wrong!", Toast.LENGTH_LONG).show();
					}
				});
		Volley.newRequestQueue(getActivity()).add(req);
	}
}
