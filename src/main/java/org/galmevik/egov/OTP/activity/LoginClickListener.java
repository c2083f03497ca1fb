/*
 * Routes a login button tap to attemptLogin, which performs all validation and navigation.
 */
package org.galmevik.egov.OTP.activity;

import android.view.View;

class LoginClickListener implements View.OnClickListener {
	final Login login;

	LoginClickListener(Login login) {
		this.login = login;
	}

	@Override
	public void onClick(View v) {
		login.attemptLogin();
	}
}
