/*
 * Robolectric tests of Splash as the hub between screens. Before each test, quality 1 is stored in
 * the preferences and Splash is started, and Splash restores it into Splash.res. Each screen
 * finishes with the code of the screen the user chose as its result, and Splash.onActivityResult
 * then stores that code in Splash.screen and starts that screen for a result. next() pops the
 * intent Splash started last and names its class.
 */
package com.pi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

	Splash splash;

	@Before
	public void startSplash() {
		// commit() writes at once, so Splash reads quality 1 when setupActivity starts it straight
		// after.
		RuntimeEnvironment.getApplication().getSharedPreferences("prefs", 0).edit().putInt("quality", 1).commit();
		splash = Robolectric.setupActivity(Splash.class);
	}

	static String next(Activity activity) {
		return shadowOf(activity).getNextStartedActivityForResult().intent.getComponent().getClassName();
	}

	@Test
	public void startRestoresQualityAndOpensFavouritesAfterThreeSeconds() {
		assertEquals(1, Splash.res);
		assertNotNull(Splash.face);
		// Nothing starts before the 3 s have passed.
		assertNull(shadowOf(splash).getNextStartedActivityForResult());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals(Favourites.class.getName(), next(splash));
	}

	@Test
	public void eachTabReturnsItsCodeAndSplashOpensThatScreen() {
		// Screens are indexed by their result codes; codes 0 and 3 have no screen here and are
		// skipped. tabs[code - 1] is the button that returns that code, so the news button returns
		// 4, which opens Settings.
		Class<?>[] screens = {null, Feed.class, Favourites.class, null, Settings.class, Info.class};
		int[] tabs = {R.id.imageButtonFeed, R.id.imageButtonFavourites, 0, R.id.imageButtonNews, R.id.imageButtonInfo};
		for (int from = 1; from < screens.length; from++) {
			if (screens[from] == null)
				continue;
			for (int code = 1; code < screens.length; code++) {
				if (screens[code] == null || code == from)
					continue;
				// Every ordered pair of distinct screens is tried: start one screen, tap another
				// screen's tab, then feed its result to Splash.
				Splash.screen = (byte) from;
				Activity screen = Robolectric.setupActivity(screens[from].asSubclass(Activity.class));
				screen.findViewById(tabs[code - 1]).performClick();
				assertTrue(screen.isFinishing());
				assertEquals(code, shadowOf(screen).getResultCode());
				// The request code is the screen that finished, as Splash passes it when starting
				// that screen.
				splash.onActivityResult(from, code, null);
				assertEquals(code, Splash.screen);
				assertEquals(screens[code].getName(), next(splash));
			}
		}
		// The result EFFECT from Favourites opens SetEffect, which has no tab.
		splash.onActivityResult(Splash.FAVOURITES, Splash.EFFECT, null);
		assertEquals(SetEffect.class.getName(), next(splash));
	}

	@Test
	public void shareWaitsThreeSecondsOnTheBrowsersAndFiresOnce() throws Exception {
		// One picture is put in the media store before the screens start.
		Pictures.inMediaStore("a.png", Pictures.picture(60, 40, 0xffff0000, 0xff0000ff));
		for (byte from : new byte[] {Splash.FAVOURITES, Splash.FEED}) {
			Splash.screen = from;
			Activity screen = Robolectric.setupActivity((from == Splash.FEED ? Feed.class : Favourites.class).asSubclass(Activity.class));
			screen.findViewById(R.id.imageButtonShare).performClick();
			// A share tap inside the first 3 s does nothing.
			assertFalse(screen.isFinishing());
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
			screen.findViewById(R.id.imageButtonShare).performClick();
			assertTrue(screen.isFinishing());
			assertEquals(Splash.SHARE, shadowOf(screen).getResultCode());
			// After the result is reset to 0, a third tap leaves it at 0, so share fires just once
			// per screen.
			screen.setResult(0);
			screen.findViewById(R.id.imageButtonShare).performClick();
			assertEquals(0, shadowOf(screen).getResultCode());
		}
	}
}
