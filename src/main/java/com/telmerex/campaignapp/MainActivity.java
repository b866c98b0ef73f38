/*
 * Wires the home screen's buttons: three put a fragment into frame_container through show, and two
 * start activities. Before opening the analysis tabs, the analysis button reads the place column
 * of the stored user row and passes it to PlayFragmentMaster as the state argument. Back goes to
 * that fragment while it is showing and otherwise behaves as usual.
 */
package com.telmerex.campaignapp;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;

/**
 * The app's start: opens the analysis tabs, the textual reports and the previous entries in its
 * fragment container, and the map and demography screens.
 */
public class MainActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		findViewById(R.id.analysis).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The analysis tabs are for the signed-in user's place.
				String place = null;
				SQLiteDB sqLiteDB = new SQLiteDB(MainActivity.this);
				sqLiteDB.open();
				// The loop keeps the place of the last row, so the last of several rows wins; with
				// no row, place stays null and the tabs get a null state.
				Cursor c = sqLiteDB.getAllData();
				while (c.moveToNext()) {
					// Index 3 is place in the column order of SQLiteDB.getAllData.
					place = c.getString(3);
				}
				c.close();
				sqLiteDB.close();

				Bundle args = new Bundle();
				args.putString("state", place);
				Fragment fragment = new PlayFragmentMaster();
				fragment.setArguments(args);
				show(fragment);
			}
		});
		findViewById(R.id.report).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				show(new TextualReportActivity());
			}
		});
		findViewById(R.id.previous).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				show(new HeadPreviousActivity());
			}
		});
		findViewById(R.id.open_map).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(MainActivity.this, ImageMapTestActivity.class));
			}
		});
		findViewById(R.id.demography).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(MainActivity.this, LoksabhaBarActivity.class));
			}
		});
	}

	private void show(Fragment fragment) {
		// The fragment is replaced without addToBackStack, so Back never returns to an earlier
		// fragment.
		getFragmentManager().beginTransaction().replace(R.id.frame_container, fragment).commit();
	}

	@Override
	public void onBackPressed() {
		Fragment current = getFragmentManager().findFragmentById(R.id.frame_container);
		// Only PlayFragmentMaster gets Back. For the report and previous-entries fragments the
		// default runs, which leaves the activity because no fragment transaction was added to the
		// back stack.
		if (current instanceof PlayFragmentMaster) {
			((PlayFragmentMaster) current).onBackPressed();
		} else {
			super.onBackPressed();
		}
	}
}
