/*
 * Shows the Lok seat passed in the launching intent and lets the user open LokActivity or
 * VidhanActivity for it. Both buttons go through open, which forwards the same Lok extra, so the
 * next screen gets the seat exactly as this one received it.
 */
package com.telmerex.campaignapp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

/**
 * Shows the "Lok" seat it is given and offers its Lok Sabha or its Vidhan Sabha results.
 */
public class ElectionTypeActivity extends Activity {

	String lok;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_election_type);

		// lok is read once here and reused by every later open call; a missing extra leaves it
		// null, and null is passed on.
		lok = getIntent().getStringExtra("Lok");
		((TextView) findViewById(R.id.textView1)).setText(lok);

		findViewById(R.id.button1).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				open(LokActivity.class);
			}
		});
		findViewById(R.id.button2).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				open(VidhanActivity.class);
			}
		});
	}

	private void open(Class<?> screen) {
		Intent intent = new Intent(this, screen);
		intent.putExtra("Lok", lok);
		startActivity(intent);
	}
}
