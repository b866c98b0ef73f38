package com.telmerex.campaignapp;

import android.database.Cursor;

/**
 * Vidhan Sabha result tab: the Lok Sabha tab's spinners, request and chart for the state's
 * Vidhan Sabha seats. The party votes are kept in SQLiteDBvidhansabha and the chart reads them
 * back from there; a slice does not drill down further.
 */
public class PlayFragment extends PlayFragmentLok {

	public PlayFragment() {
		// These two fields make the parent build its request and labels for Vidhan Sabha.
		level = "vidhan";
		levelName = "Vidhan Sabha";
	}

	@Override
	protected void playChart(String[] code, int[] distribution, int val, String charttitle) {
		SQLiteDBvidhansabha db = new SQLiteDBvidhansabha(getActivity());
		db.open();
		// The table is cleared first so that only this chart's parties are read back. A party with
		// no stored row charts as 0.
		db.deleteAll();
		for (int i = 0; i < code.length; i++) {
			db.insert(code[i], vidhan_year, String.valueOf(distribution[i]));
		}
		int[] votes = new int[code.length];
		for (int i = 0; i < code.length; i++) {
			Cursor c = db.getAllFilter1(vidhan_year, code[i]);
			if (c.moveToFirst())
				votes[i] = Integer.parseInt(c.getString(0));
			c.close();
		}
		db.close();
		// val is always 1 here, whatever the caller passed.
		super.playChart(code, votes, 1, charttitle);
	}
}
