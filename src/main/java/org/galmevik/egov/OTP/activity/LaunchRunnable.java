/*
 * Timed counterpart of the launch click. It first cancels its own pending post, then opens the
 * login screen and finishes the splash only if a click has not already set the launched flag.
 */
package org.galmevik.egov.OTP.activity;

import android.content.Intent;

class LaunchRunnable implements Runnable {
		final Main main;

		LaunchRunnable(Main main) {
				this.main = main;
		}

		@Override
		public void run() {
				main.handler.removeCallbacks(main.launchRunnable);

				if (!main.launched) {
						main.launched = true;
						Intent intent = new Intent(main, Login.class);
						main.startActivity(intent);
						main.finish();
				}
		}
}
