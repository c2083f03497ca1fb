package org.galmevik.egov.OTP.phone;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * OTP 서버로 보내는 값의 인코딩; URL-safe Base64, 줄바꿈과 패딩 없음;
 */
public class CodeEncoder {

	public static String encode(String value) {
		return Base64.encodeToString(value.getBytes(StandardCharsets.UTF_8),
				Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
	}
}
