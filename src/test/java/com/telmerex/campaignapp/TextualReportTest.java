package com.telmerex.campaignapp;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The textual report from MainActivity: area, task and sub-task spinners, the reports list. */
@RunWith(RobolectricTestRunner.class)
public class TextualReportTest {

	private static String id(Spinner spinner) {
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
		Jobs.waitFor(() -> task.getAdapter() != null && task.getAdapter().getCount() == 3);
		Jobs.choose(task, 1);
		Jobs.waitFor(() -> subTask.getAdapter() != null && subTask.getAdapter().getCount() == 3);

		// a task: its reports, with the audio URL of each in the url view
		activity.findViewById(R.id.button6).performClick();
		Jobs.waitFor(() -> list.getAdapter() != null);
		assertEquals(3, list.getAdapter().getCount());
		View second = list.getAdapter().getView(1, null, list);
		assertEquals("0", ((TextView) second.findViewById(R.id.url)).getText().toString());
		list.performItemClick(second, 1, 1);
		assertEquals("No Audio For this Report", ShadowToast.getTextOfLatestToast());

		// a sub-task: only its own report
		Jobs.choose(subTask, 1);
		activity.findViewById(R.id.button6).performClick();
		Jobs.waitFor(() -> list.getAdapter().getCount() == 1);
		assertEquals("Ward 12 \"A\" block surveyed",
				((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.desc)).getText().toString());
	}
}
