/*
 * Checks which registered class ClassProvider.build instantiates.
 */
package org.galmevik.egov.OTP.platform;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * 실행중인 SDK(35)에 맞는 가장 새로운, 읽히는 구현; 없으면 기본 구현;
 */
@RunWith(RobolectricTestRunner.class)
public class ClassProviderTest {

	static class Provider extends ClassProvider<CharSequence> {
		Provider(String... classNames) {
			super(CharSequence.class, "default");
			for (int i = 0; i < classNames.length; i++) {
				// Registers the classes at SDK 10, 20, 30 and 40, in order. Under SDK 35 the first
				// case tries 30, which fails to load, then builds the StringBuffer at 20. In the
				// second case Integer is not a CharSequence, so build falls back to the default.
				register(10 * (i + 1), classNames[i]);
			}
		}
	}

	@Test
	public void buildsTheNewestReachableClassThatLoads() {
		assertEquals(StringBuffer.class, new Provider("java.lang.StringBuilder", "java.lang.StringBuffer", "no.such.Class", "java.lang.String").build().getClass());
		assertEquals("default", new Provider("no.such.Class", "java.lang.Integer").build());
	}
}
