/*
 * Handles the Enter key on the number field. On key-down it checks that the trimmed text is 14
 * characters with a hyphen at index 8, and if so it hides the soft keyboard and calls
 * attemptLogin. Enter is consumed whether or not the check passes.
 */
package org.galmevik.egov.OTP.activity;

import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * enter키의 처리;
 */
class EnterKeyListener implements View.OnKeyListener {
		final Login login;
		private final InputMethodManager inputManager;

		EnterKeyListener(Login login, InputMethodManager imm) {
				this.login = login;
				this.inputManager = imm;
		}

		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
				if ((event.getAction() == KeyEvent.ACTION_DOWN) &&
								(keyCode == KeyEvent.KEYCODE_ENTER)) {

						String newno = login.newnoEdit.getText().toString().trim();
						// This is the same shape check that attemptLogin repeats. For example,
						// "12345678-12345" passes, while a 13-character entry is silently ignored
						// here.
						if (newno.length() == 14 && newno.charAt(8) == '-') {
								inputManager.hideSoftInputFromWindow(login.newnoEdit.getWindowToken(), 0);
								login.attemptLogin();
						}
						return true;
				}
				return false;
		}
}
