/*
 * Runs one OTP request off the main thread and shows its outcome; doInBackground builds the query
 * URL from shared OTP fields, and onPostExecute writes the connection state, expiry and text back
 * into the same OTP.
 */
package org.galmevik.egov.OTP.activity;

import android.os.AsyncTask;

import java.util.Calendar;

/**
 * OTP 서버에서 OTP를 읽음; params는 인코딩된 newno, did, pcs;
 */
class FetchTask extends AsyncTask<String, Void, String> {
	final OTP otp;

	FetchTask(OTP otp) {
		this.otp = otp;
	}

	@Override
	protected String doInBackground(String... params) {
		return otp.fetchText(otp.serverUrl + otp.urls[otp.loadCount % 2]
				+ "?newno=" + params[0] + "&did=" + params[1] + "&pcs=" + params[2]).trim();
	}

	@Override
	protected void onPostExecute(String result) {
		// Counting after each result flips the url for the next fetch, whether this one failed or
		// not: loadCount 0 uses urls[0], then 1 uses urls[1]. A reply of only whitespace counts as
		// failure, since doInBackground trims it.
		otp.loadCount++;
		if (result.isEmpty()) {
			otp.connectState = 2;	// 5초 뒤 다른 url로 다시 시도;
			otp.statusText = "연결실패";
		} else {
			otp.connectState = otp.connectedState;
			otp.calendar = Calendar.getInstance();
			otp.calendar.add(Calendar.SECOND, otp.validSeconds);
			otp.statusText = result;
		}
		otp.valueText.setText(otp.statusText);
	}
}
