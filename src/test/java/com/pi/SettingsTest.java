/*
 * Robolectric tests of the Settings and Info screens. The quality radio buttons set Splash.res and
 * store it under "quality" in the "prefs" preferences, and the highest choice shows only when the
 * device's memory class is high enough. The Facebook button signs in and out, and its label and
 * the session outlast a new visit. The helper settings() starts Splash before every visit, so each
 * visit sees what Splash restores from the preferences.
 */
package com.pi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	static Settings settings() {
		Robolectric.setupActivity(Splash.class);
		// Splash.screen is set to the screen's own code before it starts, as SplashTest does for
		// every screen.
		Splash.screen = Splash.SETTINGS;
		return Robolectric.setupActivity(Settings.class);
	}

	static int savedQuality() {
		// -1 is the fallback that tells no quality has been stored.
		return RuntimeEnvironment.getApplication().getSharedPreferences("prefs", 0).getInt("quality", -1);
	}

	@Test
	public void aQualityChoiceIsSavedAndCheckedOnTheNextVisit() {
		Settings settings = settings();
		// With the default memory class radio4 stays hidden and radio3 starts checked.
		assertEquals(View.INVISIBLE, settings.findViewById(R.id.radio4).getVisibility());
		assertTrue(((RadioButton) settings.findViewById(R.id.radio3)).isChecked());
		settings.findViewById(R.id.radio1).performClick();
		assertEquals(1, Splash.res);
		assertEquals(1, savedQuality());
		settings.findViewById(R.id.radio4).performClick();
		// A click on the hidden radio4 leaves the stored quality at 1.
		assertEquals(1, savedQuality());

		// A new visit restarts Splash, which reads 1 back from the preferences, so radio1 is the
		// checked button.
		settings = settings();
		assertEquals(1, Splash.res);
		assertTrue(((RadioButton) settings.findViewById(R.id.radio1)).isChecked());
		assertFalse(((RadioButton) settings.findViewById(R.id.radio3)).isChecked());
	}

	@Test
	public void theHighestQualityIsOfferedOnlyAboveAHeapClassOf50() {
		ActivityManager am = (ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
		// A memory class of 64 lies above the limit of 50, so radio4 shows.
		shadowOf(am).setMemoryClass(64);
		Settings settings = settings();
		assertEquals(View.VISIBLE, settings.findViewById(R.id.radio4).getVisibility());
		settings.findViewById(R.id.radio4).performClick();
		assertEquals(4, Splash.res);
		assertEquals(4, savedQuality());
	}

	@Test
	public void loginIsSavedForTheNextStartAndLogoutClearsIt() throws Exception {
		Settings settings = settings();
		Button login = settings.findViewById(R.id.login);
		assertEquals("Log in", login.getText().toString());
		login.performClick();
		assertTrue(Splash.mFacebook.isSessionValid());
		assertEquals("Log out", login.getText().toString());

		// The session outlasts the visit, so the new screen offers "Log out".
		final Button logout = settings().findViewById(R.id.login);
		assertTrue(Splash.mFacebook.isSessionValid());
		assertEquals("Log out", logout.getText().toString());
		logout.performClick();
		// Logout finishes on a background thread, so the test waits for the label to change back.
		Pictures.idleUntil(new Pictures.Condition() {
			public boolean holds() {
				return logout.getText().toString().equals("Log in");
			}
		});
		assertFalse(Splash.mFacebook.isSessionValid());
		settings();
		assertFalse(Splash.mFacebook.isSessionValid());
	}

	@Test
	public void infoShowsTheCreditsInTheAppFont() {
		Robolectric.setupActivity(Splash.class);
		Splash.screen = Splash.INFO;
		TextView credits = Robolectric.setupActivity(Info.class).findViewById(R.id.textView1);
		assertTrue(credits.getText().toString().contains("Created by"));
		// The credits use the typeface that Splash loads at start.
		assertEquals(Splash.face, credits.getTypeface());
	}
}
