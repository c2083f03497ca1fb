/*
 * Checks the splash screen: Login starts after one second of main-looper time, or at once on a
 * tap, and never twice.
 */
package org.galmevik.egov.OTP.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;

import org.galmevik.egov.OTP.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * 스플래시: 1초 뒤 또는 버튼을 누르면 Login을 한 번만 시작; 이 테스트가 앱을 Main부터 시작함;
 */
@RunWith(RobolectricTestRunner.class)
public class MainTest {

	@Test
	public void goesOnToLoginAfterOneSecond() {
		Main main = Robolectric.setupActivity(Main.class);
		// Nothing may start before the delay passes.
		assertNull(shadowOf(main).getNextStartedActivity());
		// idleFor advances the looper clock, running posted work whose time falls within that
		// second.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(Login.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void tapGoesOnAtOnceAndOnlyOnce() {
		Main main = Robolectric.setupActivity(Main.class);
		main.findViewById(R.id.btnRadioTransmit).performClick();
		assertEquals(Login.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// After a tap, the delayed start must not fire when its second elapses.
		assertNull(shadowOf(main).getNextStartedActivity());
	}
}
