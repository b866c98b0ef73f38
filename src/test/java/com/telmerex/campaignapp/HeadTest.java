/*
 * Robolectric tests of the head's status pie and its detail list. The pie screen gets two counts
 * and a name as intent extras, and a tapped slice must start HeadDetailActivity with that slice's
 * status and the same name. The detail screen is then started directly and checked against the
 * entries the local server returns.
 */
package com.telmerex.campaignapp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The head's complete/pending pie and the entries behind a slice. */
@RunWith(RobolectricTestRunner.class)
public class HeadTest {

	@Test
	public void aSliceOpensTheHeadsEntriesOfThatStatus() {
		// With valueA 2 and valueB 1, the first slice sweeps 2 / 3 of 360, which is the 240
		// degrees the tap below relies on.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), HeadToolActivity.class)
				.putExtra("valueA", "2").putExtra("valueB", "1").putExtra("name", "Ramesh Kumar");
		HeadToolActivity activity = Robolectric.buildActivity(HeadToolActivity.class, intent).setup().get();
		LinearLayout container = (LinearLayout) activity.findViewById(R.id.chart_container);

		// Complete holds the first 240 degrees, Pending the rest
		Jobs.tapPie(container.getChildAt(0), 300);
		// getNextStartedActivity pops the oldest recorded intent. The tap at 300 degrees falls
		// between 240 and 360, so it must open Pending.
		Intent detail = shadowOf(activity).getNextStartedActivity();
		assertEquals(HeadDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("Pending", detail.getStringExtra("Value"));
		assertEquals("Ramesh Kumar", detail.getStringExtra("name"));
	}

	@Test
	public void detailListsTheEntriesOfThatStatus() {
		Jobs.serverUp();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), HeadDetailActivity.class)
				.putExtra("Value", "Complete").putExtra("name", "Ramesh Kumar");
		HeadDetailActivity activity = Robolectric.buildActivity(HeadDetailActivity.class, intent).setup().get();
		ListView list = (ListView) activity.findViewById(R.id.listView1);
		// The list is filled only after a real HTTP reply, so the test runs the looper until an
		// adapter is set.
		Jobs.waitFor(() -> list.getAdapter() != null);

		assertEquals(2, list.getAdapter().getCount());
		TextView desc = (TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.desc);
		assertEquals("Volunteer meeting held", desc.getText().toString());
	}
}
