/*
 * Checks CodeEncoder's alphabet, padding and line breaks.
 */
package org.galmevik.egov.OTP.phone;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CodeEncoderTest {

	@Test
	public void isUrlSafeBase64WithoutPaddingOrWrap() {
		assertEquals("MTIzNDU2NzgtMTIzNDU", CodeEncoder.encode("12345678-12345"));
		// Three bytes whose plain encoding would contain '+' give '-' here.
		assertEquals("Pz8-", CodeEncoder.encode("??>"));
		// 60 bytes make 20 groups of four characters, 80 in all, with no line break added.
		assertEquals(80, CodeEncoder.encode("123456789012345678901234567890123456789012345678901234567890").length());
	}
}
