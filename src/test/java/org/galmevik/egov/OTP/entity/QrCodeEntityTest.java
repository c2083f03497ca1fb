/*
 * Checks how QrCodeEntity.load splits text into four values.
 */
package org.galmevik.egov.OTP.entity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * QR코드 문자열: 서버주소, url0, url1, 암호화된 고유번호가 한 줄에 하나씩;
 */
public class QrCodeEntityTest {

	@Test
	public void loadsFourLinesInOrderAndRefusesOthers() {
		// CRLF endings and a trailing newline still give four clean values, because load trims the
		// text and the split consumes spaces around each newline.
		QrCodeEntity entity = new QrCodeEntity("http://127.0.0.1:8080\r\n/otp0\r\n/otp1\r\nMTIz\n");
		assertTrue(entity.load());
		assertEquals("http://127.0.0.1:8080", entity.getServerUrl());
		assertEquals("/otp0", entity.getUrl0());
		assertEquals("/otp1", entity.getUrl1());
		assertEquals("MTIz", entity.getEncryptedNewno());
		// Text with three or five lines is refused.
		assertFalse(new QrCodeEntity("http://127.0.0.1:8080\n/otp0\n/otp1").load());
		assertFalse(new QrCodeEntity("http://127.0.0.1:8080\n/otp0\n/otp1\nMTIz\nmore").load());
	}
}
