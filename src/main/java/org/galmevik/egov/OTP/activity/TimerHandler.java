/*
 * Drives OTP's once-a-second tick, keeping all of its state in OTP's fields. Ticks continue until
 * connectState equals connectedState; at that point the expiry time is shown and the queue is
 * cleared.
 */
package org.galmevik.egov.OTP.activity;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

class TimerHandler extends Handler {
	final OTP otp;

	TimerHandler(OTP otp) {
		this.otp = otp;
	}

	@Override
	public void handleMessage( Message msg ) {
		// A fetch starts on the first tick, or when connectState is 2 at the moment elapsedSeconds
		// reaches 5. In both cases the counter and state reset to 0.
		if (otp.elapsedSeconds == 0 || (otp.elapsedSeconds == 5 && otp.connectState == 2)) {
			otp.elapsedSeconds = 0;
			otp.connectState = 0;
			if (Main.getDebugLevel() > 0) {
				Log.d("-err-", OTP.TAG + "::handleMessage() newno=" + otp.newno + ", did=" + otp.deviceId + ", pcs=" + otp.pcsNumber);
			}
			new FetchTask(otp).execute(otp.newno, otp.deviceId, otp.pcsNumber);
		}

		if (otp.connectState != otp.connectedState) {
			otp.timerHandler.sendEmptyMessageDelayed(0, 1000);
		} else {
			otp.timeText.setText(String.format("%s 까지 유효 함!", otp.timeFormat.format(otp.calendar.getTime())));
			otp.timerHandler.removeMessages(0);
		}

		// Incremented after the fetch check, so a tick that starts a fetch leaves elapsedSeconds
		// at 1.
		otp.elapsedSeconds++;
		if (Main.getDebugLevel() > 0) {
			Log.d("-err-", String.format("message: elapsed=%d, ConnectState=%d", otp.elapsedSeconds, otp.connectState));
		}
	}
}
