/*
 * Robolectric tests that start MainActivity, click its buttons and check what each one opens: the
 * analysis fragment with its first tab, the previous-entries list, the map and the demography bar
 * chart. Tests that need data wait for a server on local port 80 and for real HTTP replies. The
 * failure tests set a screen's newurl to Jobs.OFFLINE before it is created and then wait for the
 * toasts its download shows.
 */
package com.telmerex.campaignapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import org.achartengine.GraphicalView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The launcher, as the README's start command opens it, and the screens it opens. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void opensTheAnalysisTabsForThePlaceAndBackGoesThroughThem() {
		Jobs.serverUp();
		// The signed-in row goes in through the context of an activity that is built but not
		// created, before the launcher under test is set up; the analysis fragment must then carry
		// that row's state, Uttar Pradesh.
		Jobs.signIn(Robolectric.buildActivity(MainActivity.class).get().getApplicationContext());
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);

		activity.findViewById(R.id.analysis).performClick();
		// The fragment arrives on a later looper pass, so the test waits until the container holds
		// one before reading it.
		Jobs.waitFor(() -> activity.getFragmentManager().findFragmentById(R.id.frame_container) != null);
		Fragment master = activity.getFragmentManager().findFragmentById(R.id.frame_container);
		assertTrue(master instanceof PlayFragmentMaster);
		assertEquals("Uttar Pradesh", ((PlayFragmentMaster) master).state);
		// The first tab is shown at once, with the same state.
		Jobs.waitFor(() -> master.getChildFragmentManager().findFragmentByTag("Tab1") != null);
		assertEquals("Uttar Pradesh", master.getChildFragmentManager().findFragmentByTag("Tab1").getArguments().getString("state"));

		activity.onBackPressed();
		// With the analysis fragment shown, back must stay in the app rather than finish
		// MainActivity.
		assertFalse(activity.isFinishing());
	}

	@Test
	public void opensThePreviousEntriesOfTheSignedInHead() {
		Jobs.serverUp();
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		// Here the row is written after setup; only the click below comes after it.
		Jobs.signIn(activity);

		activity.findViewById(R.id.previous).performClick();
		// listView1 belongs to the screen the click opens, so findViewById gives null until that
		// screen is shown, and the adapter is set only once the reply arrives.
		Jobs.waitFor(() -> activity.findViewById(R.id.listView1) != null
				&& ((ListView) activity.findViewById(R.id.listView1)).getAdapter() != null);
		assertEquals(3, ((ListView) activity.findViewById(R.id.listView1)).getAdapter().getCount());
	}

	@Test
	public void aFailedDownloadOfThePreviousEntriesIsReported() {
		HeadPreviousActivity previous = new HeadPreviousActivity();
		// newurl is set before the fragment is shown, so its first download already goes to the
		// dead address.
		previous.newurl = Jobs.OFFLINE;
		Jobs.show(previous);
		// the download's own toast, then the one for the empty reply
		Jobs.waitFor(() -> ShadowToast.shownToastCount() == 2);
		assertEquals("Somethig went wrong!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void opensTheMapAndTheDemographyChart() {
		Jobs.serverUp();
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		activity.findViewById(R.id.open_map).performClick();
		assertEquals(ImageMapTestActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

		activity.findViewById(R.id.demography).performClick();
		Intent demography = shadowOf(activity).getNextStartedActivity();
		assertEquals(LoksabhaBarActivity.class.getName(), demography.getComponent().getClassName());
		// The started intent is only recorded, not run, so the test builds the bar screen from it
		// itself.
		LoksabhaBarActivity bars = Robolectric.buildActivity(LoksabhaBarActivity.class, demography).setup().get();
		LinearLayout container = (LinearLayout) bars.findViewById(R.id.chart_container);
		// The chart is added to the container only after the download, which is why the test waits
		// for a child.
		Jobs.waitFor(() -> container.getChildCount() > 0);
		assertEquals("Demography", ((TextView) bars.findViewById(R.id.textView1)).getText().toString());
		assertTrue(container.getChildAt(0) instanceof GraphicalView);
	}

	@Test
	public void aFailedDemographyDownloadIsReported() {
		ActivityController<LoksabhaBarActivity> screen = Robolectric.buildActivity(LoksabhaBarActivity.class);
		screen.get().newurl = Jobs.OFFLINE;
		screen.setup();
		// Jobs.refusal() yields the HTTP client's own exception text for OFFLINE, and the screen
		// must toast exactly that.
		Jobs.waitFor(() -> ShadowToast.showedToast(Jobs.refusal()));
	}
}
