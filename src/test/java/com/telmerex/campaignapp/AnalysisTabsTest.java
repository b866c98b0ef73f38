/*
 * Robolectric tests that start MainActivity after Jobs.serverUp, sign in with Jobs.signIn, open
 * the analysis fragment and drive its tabs: Tab3 for Lok Sabha, Tab2 for Vidhan Sabha and Tab1 for
 * data analysis. Charts appear in dialogs, so each test notes how many dialogs were shown before
 * its click. tapChart then finds the first chart dialog after that count, taps the pie at an
 * angle, and the test checks the latest toast.
 */
package com.telmerex.campaignapp;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.app.Fragment;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Spinner;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The three analysis tabs of PlayFragmentMaster, opened from MainActivity for the signed-in place. */
@RunWith(RobolectricTestRunner.class)
public class AnalysisTabsTest {

	private Fragment master;

	@Before
	public void openTabs() {
		Jobs.serverUp();
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		Jobs.signIn(activity);
		activity.findViewById(R.id.analysis).performClick();
		// The fragment commit runs asynchronously, so the test waits until frame_container holds
		// the fragment before reading it.
		Jobs.waitFor(() -> activity.getFragmentManager().findFragmentById(R.id.frame_container) != null);
		master = activity.getFragmentManager().findFragmentById(R.id.frame_container);
	}

	private View tab(String tag) {
		((FragmentTabHost) master.getView()).setCurrentTabByTag(tag);
		// A tab's fragment and its view appear only after the tab switch is processed, so the test
		// waits for both.
		Jobs.waitFor(() -> master.getChildFragmentManager().findFragmentByTag(tag) != null
				&& master.getChildFragmentManager().findFragmentByTag(tag).getView() != null);
		return master.getChildFragmentManager().findFragmentByTag(tag).getView();
	}

	private static Spinner loaded(View tab, int id) {
		Spinner spinner = (Spinner) tab.findViewById(id);
		// A spinner gets its adapter only when its data has loaded, so choosing before that would
		// find no items.
		Jobs.waitFor(() -> spinner.getAdapter() != null);
		return spinner;
	}

	/**
	 * Waits for a chart dialog shown after the first "from" dialogs and taps its pie at the angle;
	 * returns where the dialogs after it begin.
	 */
	private static int tapChart(int from, double degrees) {
		// A one-element array, because the lambda cannot assign a local variable; it holds the
		// index found.
		int[] at = new int[1];
		Jobs.waitFor(() -> {
			List<Dialog> shown = ShadowDialog.getShownDialogs();
			// The search starts at from, so charts shown by earlier clicks are skipped.
			for (at[0] = from; at[0] < shown.size(); at[0]++) {
				if (shown.get(at[0]).findViewById(R.id.chart_container) != null)
					return true;
			}
			return false;
		});
		LinearLayout container = (LinearLayout) ShadowDialog.getShownDialogs().get(at[0]).findViewById(R.id.chart_container);
		// The chart must be laid out with a nonzero width before a tap at an angle can land on a
		// slice.
		Jobs.waitFor(() -> container.getChildAt(0).getWidth() > 0);
		Jobs.tapPie(container.getChildAt(0), degrees);
		// The next search starts after this dialog, so a drill-down chart opened by this tap is
		// found instead of this chart.
		return at[0] + 1;
	}

	@Test
	public void lokSabhaTabChartsTheSeatAndDrillsIntoAParty() {
		View tab = tab("Tab3");
		Jobs.choose(loaded(tab, R.id.spinner1), "Lucknow");
		Jobs.choose(loaded(tab, R.id.spinner2), "2014");
		int shown = ShadowDialog.getShownDialogs().size();
		tab.findViewById(R.id.button1).performClick();

		// every party is listed, so Others has no slice: BSP (151655 of 586952) comes first
		int drilled = tapChart(shown, 45);
		assertEquals("BSP : 25.0%", ShadowToast.getTextOfLatestToast());
		// BSP in Lucknow West 17337, North 52931, Cantt 81387
		tapChart(drilled, 350);
		assertEquals("Lucknow Cantt : 53.0%", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aChartOfMoreSlicesThanColoursShows() {
		tab("Tab3");
		PlayFragmentLok lok = (PlayFragmentLok) master.getChildFragmentManager().findFragmentByTag("Tab3");
		String[] parties = new String[13];
		// Thirteen parties with 1000 to 1012 votes total 13078, of which Party 12 holds 1012.
		int[] votes = new int[13];
		for (int i = 0; i < 13; i++) {
			parties[i] = "Party " + i;
			votes[i] = 1000 + i;
		}
		int shown = ShadowDialog.getShownDialogs().size();
		// playChart is called directly, so the chart shows without any download or spinner choice.
		lok.playChart(parties, votes, 1, "Lucknow");
		tapChart(shown, 355);
		assertEquals("Party 12 : 7.0%", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void lokSabhaTabWantsBothChoices() {
		View tab = tab("Tab3");
		// Only waits for the years to load and chooses nothing, so the button reaches its
		// missing-choice check.
		loaded(tab, R.id.spinner2);
		tab.findViewById(R.id.button1).performClick();
		assertEquals("Please select Year and Loksabha", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void vidhanSabhaTabKeepsTheVotesAndChartsThem() {
		View tab = tab("Tab2");
		Jobs.choose(loaded(tab, R.id.spinner1), "Lucknow West");
		Jobs.choose(loaded(tab, R.id.spinner2), "2012");
		int shown = ShadowDialog.getShownDialogs().size();
		tab.findViewById(R.id.button1).performClick();

		// RLD 78148 of 232820, the first slice drawn (Others has none)
		tapChart(shown, 60);
		assertEquals("RLD : 33.0%", ShadowToast.getTextOfLatestToast());
		// PlayFragment.playChart stores each party's votes before drawing, so BJP's 2012 count can
		// be read back from the database.
		SQLiteDBvidhansabha db = new SQLiteDBvidhansabha(master.getActivity()).open();
		android.database.Cursor c = db.getAllFilter1("2012", "BJP");
		c.moveToFirst();
		assertEquals("69089", c.getString(0));
		c.close();
		db.close();
	}

	@Test
	public void dataAnalysisTabCountsTheAnswersUnderTheFiltersChosen() {
		View tab = tab("Tab1");
		Jobs.choose(loaded(tab, R.id.spinner1), "1");
		Spinner age = loaded(tab, R.id.filter2);
		// 3 is All plus the two age values that question 1's stored answers hold.
		assertEquals(3, age.getAdapter().getCount());
		// filter1 and filter4 alone set bits 4 and 8, so counts runs getThirteenth.
		Jobs.choose(loaded(tab, R.id.filter1), "Male");
		Jobs.choose(loaded(tab, R.id.filter4), "OBC");
		int shown = ShadowDialog.getShownDialogs().size();
		tab.findViewById(R.id.button1).performClick();

		// question 1 among Male and OBC: No 1, Undecided 1, Yes 2
		tapChart(shown, 45);
		assertEquals("No : 25.0%", ShadowToast.getTextOfLatestToast());
		// Searching from shown again finds the same chart dialog first, so the second tap lands on
		// that chart, where Yes holds 2 of 4 answers.
		tapChart(shown, 270);
		assertEquals("Yes : 50.0%", ShadowToast.getTextOfLatestToast());
	}
}
