/*
 * Robolectric test that taps ImageMapTestActivity's map once outside and once inside the Kanpur
 * region. Image pixel positions are scaled to view pixels, and only the inside tap may start
 * ElectionTypeActivity with the seat name.
 */
package com.telmerex.campaignapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MapTest {

	@Test
	public void tapInsideARegionOpensItsSeatAndOutsideOpensNothing() {
		ImageMapTestActivity activity = Robolectric.setupActivity(ImageMapTestActivity.class);
		ImageMap map = (ImageMap) activity.findViewById(R.id.map);
		// usamap is 320 x 240 pixels, stretched over the view; Kanpur is 170,40 to 300,200.
		float sx = map.getWidth() / 320f, sy = map.getHeight() / 240f;

		// (5, 5) lies outside Kanpur's box of 170 to 300 by 40 to 200, so nothing must start.
		Jobs.tap(map, 5 * sx, 5 * sy);
		assertNull(shadowOf(activity).getNextStartedActivity());

		// (200, 100) lies inside the box.
		Jobs.tap(map, 200 * sx, 100 * sy);
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(ElectionTypeActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("Kanpur", next.getStringExtra("Lok"));
	}
}
