/*
 * Click handler for the login screen's background layout. It hides the soft keyboard using the
 * number field's window token, so tapping outside the fields dismisses the keyboard.
 */
package org.galmevik.egov.OTP.activity;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class HideKeyboardListener implements View.OnClickListener {
		final Login login;

		HideKeyboardListener(Login login) {
				this.login = login;
		}

		@Override
		public void onClick(View v) {
				InputMethodManager inputManager = (InputMethodManager) login.getSystemService(Context.INPUT_METHOD_SERVICE);
				inputManager.hideSoftInputFromWindow(login.newnoEdit.getWindowToken(), 0);
		}
}
