/*
 * Drives the help screen under Robolectric. The first test pages through the hints with the
 * previous and next buttons, including the wrap at each end, then checks the store Intent that the
 * rate button starts. The second test checks that the hint text is sized correctly for one screen
 * density. Both read the view each TextSwitcher is currently showing.
 */
package com.velnovo.studenttracker;

import static com.velnovo.studenttracker.Ui.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextSwitcher;
import android.widget.TextView;

import com.velnovo.studenttracker.ui.HelpActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The help pages. */
@RunWith(RobolectricTestRunner.class)
public class HelpTest {

	/**
	 * A TextSwitcher holds two TextViews and swaps between them, so only getCurrentView() gives
	 * the hint on screen.
	 */
	private static String shown(HelpActivity help, int id) {
		return ((TextView) ((TextSwitcher) help.findViewById(id)).getCurrentView()).getText().toString();
	}

	@Test
	public void hintsPageRoundInBothDirectionsAndRateOpensTheStore() {
		HelpActivity help = start(HelpActivity.class, null);
		// The page is kept while the app runs, so first page back to hint 0.
		for (int i = 0; i < 10 && !shown(help, R.id.help_textswitcher_helptitle).equals("Profiles"); i++) {
			click(help, R.id.help_button_previous);
		}
		assertEquals("Profiles", shown(help, R.id.help_textswitcher_helptitle));
		assertTrue(shown(help, R.id.help_textswitcher_helpcontent).startsWith("The first screen lists the profiles"));

		// Previous from the first hint wraps round to the last, "Widget". The first next then
		// returns to "Profiles", and the second lands on the second hint, "Profile photo".
		click(help, R.id.help_button_previous);
		assertEquals("Widget", shown(help, R.id.help_textswitcher_helptitle));
		click(help, R.id.help_button_next);
		click(help, R.id.help_button_next);
		assertEquals("Profile photo", shown(help, R.id.help_textswitcher_helptitle));

		click(help, R.id.help_button_rate);
		Intent store = shadowOf(help).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("market://details?id=com.velnovo.studenttracker", store.getDataString());
	}

	@Test
	@Config(qualifiers = "xhdpi")
	public void hintTextIsSizedOnceForTheScreenDensity() {
		HelpActivity help = start(HelpActivity.class, null);
		float size = help.getResources().getDimension(R.dimen.extra_medium_font);

		// At xhdpi the density scale is 2, so 32 px means the dimension is 16 before scaling. The
		// switchers' TextViews must match it exactly, which shows the size was applied once and
		// not scaled a second time.
		assertEquals(32f, size, 0.01f);
		assertEquals(size, ((TextView) ((TextSwitcher) help.findViewById(R.id.help_textswitcher_helptitle)).getCurrentView()).getTextSize(), 0.01f);
		assertEquals(size, ((TextView) ((TextSwitcher) help.findViewById(R.id.help_textswitcher_helpcontent)).getCurrentView()).getTextSize(), 0.01f);
	}
}
