/*
 * Builds a tab host with three result-analysis tabs, passing the state name from this fragment's
 * arguments into each tab's bundle under the same "state" key; the tab host itself becomes this
 * fragment's view.
 */
package com.telmerex.campaignapp;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

public class PlayFragmentMaster extends Fragment {

	private FragmentTabHost fth;
	String state;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// The arguments must carry a "state" string, and this read sits outside the try.
		Bundle bundle = getArguments();
		state = bundle.getString("state");

		try {
			fth = new FragmentTabHost(getActivity());
			// The child fragment manager keeps the tab fragments nested inside this one.
			fth.setup(getActivity(), getChildFragmentManager(), R.layout.fra);

			Bundle arg1 = new Bundle();
			arg1.putInt("Arg for Frag1", 1);
			arg1.putString("state", state );

			fth.addTab(fth.newTabSpec("Tab1").setIndicator("Data Analysis"),
					PlayFragmentSocial.class, arg1);

			Bundle arg2 = new Bundle();
			arg2.putInt("Arg for Frag2", 2);
			arg2.putString("state", state);

			fth.addTab(fth.newTabSpec("Tab2").setIndicator("VidhanSabha Result Analysis"),
					PlayFragment.class, arg2);

			Bundle arg3 = new Bundle();
			arg3.putInt("Arg for Frag3", 3);
			arg3.putString("state", state);

			fth.addTab(fth.newTabSpec("Tab3").setIndicator("LokSabha Result Analysis"),
					PlayFragmentLok.class, arg3);

		} catch (Exception ex) {
			Toast.makeText(getActivity(), ex.toString(), Toast.LENGTH_LONG)
			.show();
		}

		return fth;

	}

	/**
	 * This sends the whole task to the background instead of popping this fragment.
	 */
	public void onBackPressed() {
		getActivity().moveTaskToBack(true);
	}
}
