/*
 * Lets a tap skip the splash delay. The first click sets the launched flag, opens the login screen
 * and finishes the splash, so a later timer run does nothing.
 */
package org.galmevik.egov.OTP.activity;

import android.content.Intent;
import android.view.View;

class LaunchClickListener implements View.OnClickListener {
	final Main main;

	LaunchClickListener(Main main) {
		this.main = main;
	}

	@Override
	public void onClick(View v) {
		if (!main.launched) {
			main.launched = true;
			Intent intent = new Intent(main, Login.class);
			main.startActivity(intent);
			main.finish();
		}
	}
}
