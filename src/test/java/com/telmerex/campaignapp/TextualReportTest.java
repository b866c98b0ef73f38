package com.telmerex.campaignapp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/** The textual report from MainActivity: area, task and sub-task spinners, the reports list. */
@RunWith(RobolectricTestRunner.class)
public class TextualReportTest {

	private static String id(Spinner spinner) {
		// Each area row keeps its id in the latitude view, not in its visible text.
		return ((TextView) spinner.getSelectedView().findViewById(R.id.latitude)).getText().toString();
	}

	@Test
	public void reportsOfATaskAndOfASubTask() {
		Jobs.serverUp();
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		Jobs.signIn(activity);
		activity.findViewById(R.id.report).performClick();
		Jobs.waitFor(() -> activity.findViewById(R.id.spinner6) != null
				&& ((Spinner) activity.findViewById(R.id.spinner6)).getAdapter() != null);
		Spinner area = (Spinner) activity.findViewById(R.id.spinner6);
		Spinner task = (Spinner) activity.findViewById(R.id.spinner8);
		Spinner subTask = (Spinner) activity.findViewById(R.id.spinner7);
		ListView list = (ListView) activity.findViewById(R.id.listView1);

		// party 1's areas behind the "Select" entry, its id kept in the latitude view
		assertEquals(3, area.getAdapter().getCount());
		Jobs.choose(area, 1);
		assertEquals("1", id(area));
		// The task list is "Select" plus two tasks, and the sub-task list below has the same
		// shape.
		Jobs.waitFor(() -> task.getAdapter() != null && task.getAdapter().getCount() == 3);
		Jobs.choose(task, 1);
		Jobs.waitFor(() -> subTask.getAdapter() != null && subTask.getAdapter().getCount() == 3);

		// a task: its reports, with the audio URL of each in the url view
		activity.findViewById(R.id.button6).performClick();
		Jobs.waitFor(() -> list.getAdapter() != null);
		assertEquals(3, list.getAdapter().getCount());
		View second = list.getAdapter().getView(1, null, list);
		// A url of "0" marks a report that has no audio.
		assertEquals("0", ((TextView) second.findViewById(R.id.url)).getText().toString());
		list.performItemClick(second, 1, 1);
		assertEquals("No Audio For this Report", ShadowToast.getTextOfLatestToast());

		// a report with audio plays it; a second tap stops the first player for the new one
		View first = list.getAdapter().getView(0, null, list);
		String audio = ((TextView) first.findViewById(R.id.url)).getText().toString();
		// This registers the URL with a 60000 ms duration and no preparation delay, so the shadow
		// player can prepare and play it.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(audio), new ShadowMediaPlayer.MediaInfo(60000, 0));
		List<MediaPlayer> players = new ArrayList<>();
		// The listener gathers every player the app creates, in the order they are made.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
		list.performItemClick(first, 0, 0);
		Jobs.waitFor(() -> players.get(0).isPlaying());
		list.performItemClick(first, 0, 0);
		Jobs.waitFor(() -> players.get(1).isPlaying());
		// END means the first player was released before the second one started.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(players.get(0)).getState());

		// a sub-task: only its own report
		Jobs.choose(subTask, 1);
		activity.findViewById(R.id.button6).performClick();
		// The list is replaced by the sub-task's reports, so the count drops to 1.
		Jobs.waitFor(() -> list.getAdapter().getCount() == 1);
		// Quotes in a description must come through unchanged.
		assertEquals("Ward 12 \"A\" block surveyed",
				((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.desc)).getText().toString());
	}

	@Test
	public void aFailedAreaDownloadIsReportedAndTheButtonStillAsksForATask() {
		TextualReportActivity report = new TextualReportActivity();
		// newurl must be set before show, since showing the fragment starts the area download.
		report.newurl = Jobs.OFFLINE;
		MainActivity activity = Jobs.show(report);
		Jobs.waitFor(() -> ShadowToast.showedToast(Jobs.refusal()));

		// no area list came, so nothing is chosen yet
		activity.findViewById(R.id.button6).performClick();
		assertEquals("Please Select Task", ShadowToast.getTextOfLatestToast());
	}
}
