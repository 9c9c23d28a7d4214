package com.pi;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

	@Test
	public void startRestoresQualityAndOpensFavouritesAfterThreeSeconds() {
		RuntimeEnvironment.getApplication().getSharedPreferences("prefs", 0).edit().putInt("quality", 1).commit();
		Splash splash = Robolectric.setupActivity(Splash.class);
		assertEquals(1, Splash.res);
		assertEquals(null, shadowOf(splash).getNextStartedActivityForResult());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		Intent next = shadowOf(splash).getNextStartedActivityForResult().intent;
		assertEquals(Favourites.class.getName(), next.getComponent().getClassName());
	}
}
