/*
 * Launches MainActivity through Robolectric and checks that it sets a single content view and
 * builds an options menu.
 */
package com.sydedex.naviapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;
import android.view.Window;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void startsWithLayoutAndOptionsMenu() {
		// setup() takes the activity through create, start and resume; idling the main looper then
		// runs anything those steps posted.
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		ViewGroup content = activity.findViewById(android.R.id.content);
		// Exactly one child under android.R.id.content means one layout view was set.
		assertEquals(1, content.getChildCount());
		// the window keeps the options menu only when onCreateOptionsMenu answered true
		Object panel = ReflectionHelpers.callInstanceMethod(activity.getWindow(), "getPanelState",
				ClassParameter.from(int.class, Window.FEATURE_OPTIONS_PANEL), ClassParameter.from(boolean.class, false));
		assertNotNull(ReflectionHelpers.getField(panel, "menu"));
	}
}
