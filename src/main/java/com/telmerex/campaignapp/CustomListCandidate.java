package com.telmerex.campaignapp;

import android.content.Context;

/**
 * Report rows: date, description and the report's audio URL ("0" where it has none) in the
 * row's url view, which TextualReportActivity reads on a tap.
 */
public class CustomListCandidate extends CustomList {

	/**
	 * Each url lands in the row at the same position as its date.
	 */
	public CustomListCandidate(Context context, String[] date, String[] desc, String[] url) {
		super(context, date, desc, url);
	}
}
