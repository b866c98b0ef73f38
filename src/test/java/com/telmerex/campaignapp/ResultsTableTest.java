/*
 * Robolectric tests of the two past-result tables: LastElectionActivity for a Vidhan Sabha seat
 * and LastElectionLokActivity for a Lok Sabha seat, each started with seat and year extras. The
 * helpers read the maintable TableLayout, where TableRows alternate with rule views. The data
 * tests wait for the server's reply. The failure test points newurl at a dead address, and the
 * offline test removes the active network so that only an alert shows.
 */
package com.telmerex.campaignapp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ResultsTableTest {

	/**
	 * Counts only TableRow children, so the rules between rows are skipped; a header plus three
	 * candidates gives 4.
	 */
	private static int rows(Activity activity) {
		TableLayout table = (TableLayout) activity.findViewById(R.id.maintable);
		int rows = 0;
		for (int i = 0; i < table.getChildCount(); i++) {
			if (table.getChildAt(i) instanceof TableRow)
				rows++;
		}
		return rows;
	}

	private static String cell(Activity activity, int row, int column) {
		TableLayout table = (TableLayout) activity.findViewById(R.id.maintable);
		// each row is followed by its rule
		return ((TextView) ((TableRow) table.getChildAt(2 * row)).getChildAt(column)).getText().toString();
	}

	@Test
	public void vidhanSabhaTableShowsEveryCandidate() {
		Jobs.serverUp();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), LastElectionActivity.class)
				.putExtra("Vidhan", "Arya Nagar").putExtra("Lok", "Kanpur").putExtra("year", "2012");
		LastElectionActivity activity = Robolectric.buildActivity(LastElectionActivity.class, intent).setup().get();
		// Rows appear only after the reply, so the test waits for the first one and then checks
		// the full count.
		Jobs.waitFor(() -> rows(activity) > 0);
		assertEquals(4, rows(activity));
		assertEquals("Candidate", cell(activity, 0, 0));
		assertEquals("Nisha Gupta", cell(activity, 3, 0));
		assertEquals("6581", cell(activity, 3, 2));
	}

	@Test
	public void lokSabhaTableShowsEveryCandidate() {
		Jobs.serverUp();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), LastElectionLokActivity.class)
				.putExtra("Lok", "Kanpur").putExtra("year", "2009");
		LastElectionLokActivity activity = Robolectric.buildActivity(LastElectionLokActivity.class, intent).setup().get();
		Jobs.waitFor(() -> rows(activity) > 0);
		assertEquals(4, rows(activity));
		assertEquals("Kavita Sharma", cell(activity, 3, 0));
		assertEquals("140372", cell(activity, 3, 2));
	}

	@Test
	public void bothTablesReportAFailedDownload() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), LastElectionActivity.class)
				.putExtra("Vidhan", "Arya Nagar").putExtra("Lok", "Kanpur").putExtra("year", "2012");
		ActivityController<LastElectionActivity> vidhan = Robolectric.buildActivity(LastElectionActivity.class, intent);
		// newurl is set on the uncreated activity, so the download in its creation already uses
		// the dead address.
		vidhan.get().newurl = Jobs.OFFLINE;
		vidhan.setup();
		// A failed download is expected to give two toasts, one of them the client's refusal text.
		Jobs.waitFor(() -> ShadowToast.shownToastCount() == 2 && ShadowToast.showedToast(Jobs.refusal()));

		// The same intent is reused with only its class changed, so the Lok and year extras carry
		// over.
		intent.setClass(RuntimeEnvironment.getApplication(), LastElectionLokActivity.class);
		ActivityController<LastElectionLokActivity> lok = Robolectric.buildActivity(LastElectionLokActivity.class, intent);
		lok.get().newurl = Jobs.OFFLINE;
		lok.setup();
		// Toast counts are not reset within a test, so the Lok Sabha screen's two toasts bring the
		// total to 4.
		Jobs.waitFor(() -> ShadowToast.shownToastCount() == 4);
	}

	@Test
	public void withoutANetworkOnlyTheAlertShows() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, the activity must show its alert instead of sending a request.
		shadowOf(cm).setActiveNetworkInfo(null);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), LastElectionActivity.class)
				.putExtra("Vidhan", "Arya Nagar").putExtra("Lok", "Kanpur").putExtra("year", "2012");
		LastElectionActivity activity = Robolectric.buildActivity(LastElectionActivity.class, intent).setup().get();

		ShadowAlertDialog alert = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals("Internet Connection Error", alert.getTitle().toString());
		assertEquals("Please connect to working Internet connection", alert.getMessage().toString());
		// no request: no progress dialog came, and the table stays empty
		assertEquals(1, org.robolectric.shadows.ShadowDialog.getShownDialogs().size());
		assertEquals(0, rows(activity));
	}
}
