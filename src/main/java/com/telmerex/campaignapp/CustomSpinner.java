package com.telmerex.campaignapp;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

/**
 * Spinner entries that show a name and keep its id in the row's latitude view, in both the
 * closed view and the drop-down.
 */
public class CustomSpinner extends ArrayAdapter<String> {

	private final String[] names;
	private final String[] ids;

	/**
	 * Only latitude is kept, as the ids, one per name at the same position; longitude is ignored.
	 */
	public CustomSpinner(Context context, String[] names, String[] latitude, String[] longitude) {
		super(context, R.layout.spinner_row, names);
		this.names = names;
		this.ids = latitude;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		View rowView = LayoutInflater.from(getContext()).inflate(R.layout.spinner_row, parent, false);
		((TextView) rowView.findViewById(R.id.name)).setText(names[position]);
		((TextView) rowView.findViewById(R.id.latitude)).setText(ids[position]);
		return rowView;
	}

	/**
	 * The drop-down reuses getView so that every open entry also carries its id.
	 */
	@Override
	public View getDropDownView(int position, View view, ViewGroup parent) {
		return getView(position, view, parent);
	}
}
