package com.telmerex.campaignapp;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

/**
 * List rows of three index-aligned texts: a date, a description and, in the row's url view, a
 * third text (the status here, the audio URL in CustomListCandidate).
 */
public class CustomList extends ArrayAdapter<String> {

	private final String[] date;
	private final String[] desc;
	private final String[] third;

	/**
	 * The three arrays are read at the same position, so desc and comp must be at least as long as
	 * date, which alone sets the row count.
	 */
	public CustomList(Context context, String[] date, String[] desc, String[] comp) {
		super(context, R.layout.list_single, date);
		this.date = date;
		this.desc = desc;
		this.third = comp;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		// A fresh row is inflated on every call and the passed-in view is never reused.
		View rowView = LayoutInflater.from(getContext()).inflate(R.layout.list_single, parent, false);
		((TextView) rowView.findViewById(R.id.date)).setText(date[position]);
		((TextView) rowView.findViewById(R.id.desc)).setText(desc[position]);
		((TextView) rowView.findViewById(R.id.url)).setText(third[position]);
		return rowView;
	}
}
