/*
 * Robolectric tests that walk on from a seat: ElectionTypeActivity's two buttons, the Lok Sabha
 * screen with its pie and results table, the party pie of a Lok Sabha seat, the per-Vidhan Sabha
 * detail pie, and the Vidhan Sabha screen. Screens are built from intents whose extras are given
 * as name and value pairs. Started screens are checked by popping the recorded intents, and pies
 * are tapped at angles measured clockwise from 12 o'clock.
 */
package com.telmerex.campaignapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** From a seat on the map: the election type, the Lok Sabha and Vidhan Sabha screens, the pies. */
@RunWith(RobolectricTestRunner.class)
public class SeatScreensTest {

	/**
	 * extras must alternate name and value; an odd count reads past the array's end and throws
	 * ArrayIndexOutOfBoundsException.
	 */
	private static <T extends Activity> ActivityController<T> build(Class<T> screen, String... extras) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
		for (int i = 0; i < extras.length; i += 2)
			intent.putExtra(extras[i], extras[i + 1]);
		return Robolectric.buildActivity(screen, intent);
	}

	private static <T extends Activity> T start(Class<T> screen, String... extras) {
		return build(screen, extras).setup().get();
	}

	/**
	 * Pops the oldest intent the activity started and fails unless it targets the expected class.
	 */
	private static Intent next(Activity activity, Class<?> expected) {
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(expected.getName(), next.getComponent().getClassName());
		return next;
	}

	@Test
	public void electionTypeOffersBothResultsOfTheSeat() {
		ElectionTypeActivity activity = start(ElectionTypeActivity.class, "Lok", "Lucknow");
		activity.findViewById(R.id.button1).performClick();
		assertEquals("Lucknow", next(activity, LokActivity.class).getStringExtra("Lok"));
		activity.findViewById(R.id.button2).performClick();
		// Both buttons must pass on the same seat that came in.
		assertEquals("Lucknow", next(activity, VidhanActivity.class).getStringExtra("Lok"));
	}

	@Test
	public void lokSabhaScreenSendsTheTopThreeAndTheRestToThePie() {
		Jobs.serverUp();
		LokActivity activity = start(LokActivity.class, "Lok", "Lucknow");
		// total and alltotal come from two separate downloads, so the test waits until both fields
		// are set.
		Jobs.waitFor(() -> activity.total != null && activity.alltotal != null);

		activity.findViewById(R.id.button1).performClick();
		Intent pie = next(activity, LoksabhaPieActivity.class);
		assertEquals("BSP", pie.getStringExtra("Party1"));
		assertEquals("SP", pie.getStringExtra("Party3"));
		assertEquals("151655", pie.getStringExtra("Votes1"));
		// Remain is the seat total less the top three parties: 586952 - 151655 - 128967 - 117252 =
		// 189078.
		assertEquals(String.valueOf(586952 - 151655 - 128967 - 117252), pie.getStringExtra("Remain"));

		activity.findViewById(R.id.button2).performClick();
		Intent table = next(activity, LastElectionLokActivity.class);
		// The table button must pass the year 2014 along with the seat.
		assertEquals("2014", table.getStringExtra("year"));
	}

	@Test
	public void lokSabhaScreenReportsAFailedDownloadAndOpensNoPie() {
		ActivityController<LokActivity> screen = build(LokActivity.class, "Lok", "Lucknow");
		screen.get().newurl = Jobs.OFFLINE;
		LokActivity activity = screen.setup().get();
		// both downloads, the party rows and the seat total, fail
		Jobs.waitFor(() -> ShadowToast.shownToastCount() == 4 && ShadowToast.showedToast(Jobs.refusal()));

		activity.findViewById(R.id.button1).performClick();
		assertNull(shadowOf(activity).getNextStartedActivity());
		// With neither total set, the pie button must start nothing and toast instead.
		assertEquals("Data Not Available", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aPartySliceOpensItsVidhanSabhaVotesAndOthersOpensNothing() {
		// Votes of 300, 200 and 100 plus the remaining 600 sum to 1200, so the slices sweep 90,
		// 60, 30 and 180 degrees in that order.
		LoksabhaPieActivity activity = start(LoksabhaPieActivity.class, "Lok", "Lucknow", "Party1", "BSP", "Party2", "BJP",
				"Party3", "SP", "Votes1", "300", "Votes2", "200", "Votes3", "100", "Remain", "600");
		LinearLayout container = (LinearLayout) activity.findViewById(R.id.chart_container);

		// Others is the last half of the pie
		Jobs.tapPie(container.getChildAt(0), 270);
		assertNull(shadowOf(activity).getNextStartedActivity());

		// BJP holds 90 to 150 degrees
		Jobs.tapPie(container.getChildAt(0), 120);
		Intent detail = next(activity, LokDetailPieActivity.class);
		assertEquals("BJP", detail.getStringExtra("party"));
		assertEquals("Lucknow", detail.getStringExtra("Lok"));
	}

	@Test
	public void partyDetailPieShowsItsVotesPerVidhanSabha() {
		Jobs.serverUp();
		LokDetailPieActivity activity = start(LokDetailPieActivity.class, "Lok", "Lucknow", "party", "BJP");
		LinearLayout container = (LinearLayout) activity.findViewById(R.id.chart_container);
		Jobs.waitFor(() -> container.getChildCount() > 0);
		// Runs the looper's remaining tasks once more after the chart appears, before the tap
		// reads the chart's size.
		shadowOf(android.os.Looper.getMainLooper()).idle();

		// Lucknow West 47445, Lucknow North 24772, Lucknow Cantt 56750: Cantt is the last slice
		Jobs.tapPie(container.getChildAt(0), 350);
		// The expected toast shows the slice's value as a double, hence the trailing .0.
		assertEquals("Lucknow Cantt : 56750.0", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void partyDetailPieReportsAFailedDownloadAndTakesAPartyOfTwoWords() {
		ActivityController<LokDetailPieActivity> screen = build(LokDetailPieActivity.class, "Lok", "Lucknow", "party", "BJP");
		screen.get().newurl = Jobs.OFFLINE;
		screen.setup();
		// A failed download must still toast the client's refusal text.
		Jobs.waitFor(() -> ShadowToast.showedToast(Jobs.refusal()));

		Jobs.serverUp();
		// A party name that contains a space must still reach the server and produce a reply that
		// draws a chart.
		LokDetailPieActivity activity = start(LokDetailPieActivity.class, "Lok", "Lucknow", "party", "Apna Dal");
		LinearLayout container = (LinearLayout) activity.findViewById(R.id.chart_container);
		// the server has no votes of that party there: an empty chart
		Jobs.waitFor(() -> container.getChildCount() > 0);
	}

	@Test
	public void vidhanSabhaScreenPreselectsTheSeatAndOpensItsTable() {
		Jobs.serverUp();
		VidhanActivity activity = start(VidhanActivity.class, "Lok", "Lucknow", "vs", "Lucknow North");
		Spinner seats = (Spinner) activity.findViewById(R.id.spinner1);
		Jobs.waitFor(() -> seats.getAdapter() != null);
		// Lucknow is expected to offer three Vidhan Sabha seats in the spinner.
		assertEquals(3, seats.getAdapter().getCount());

		activity.findViewById(R.id.button1).performClick();
		Intent table = next(activity, LastElectionActivity.class);
		assertEquals("Lucknow North", table.getStringExtra("Vidhan"));
		assertEquals("Lucknow", table.getStringExtra("Lok"));
		// The table opened from this screen must get the Vidhan Sabha year, 2012.
		assertEquals("2012", table.getStringExtra("year"));
	}
}
