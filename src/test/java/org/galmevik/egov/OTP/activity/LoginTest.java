/*
 * Drives Login under Robolectric: type fills the name, number and password fields and clicks the
 * login button, assertRefused checks a refusal, and each test seeds shared preferences or a stored
 * QR code first. A refusal shows a toast, focuses the bad field and starts nothing; an accepted
 * login stores the name, the number and a password hash and starts PosMenu.
 */
package org.galmevik.egov.OTP.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import org.galmevik.egov.OTP.R;
import org.galmevik.egov.OTP.phone.CodeEncoder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * 로그인: 입력 검사, 저장 후 PosMenu 시작, Enter키, 키보드 숨김, QR코드가 있을 때 고정;
 */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

	static SharedPreferences prefs() {
		// Login must use this file, since the tests seed and check its keys here.
		return RuntimeEnvironment.getApplication().getSharedPreferences("pref", Context.MODE_PRIVATE);
	}

	/**
	 * Sets all three fields on each call, so nothing is left over from an earlier attempt in the
	 * same activity.
	 */
	static void type(Login login, String name, String newno, String pwd) {
		((EditText) login.findViewById(R.id.editName)).setText(name);
		((EditText) login.findViewById(R.id.editNewno)).setText(newno);
		((EditText) login.findViewById(R.id.editPwd)).setText(pwd);
		login.findViewById(R.id.btnLogin).performClick();
	}

	/**
	 * A refusal means all three: the given toast is the latest one, the field has focus, and no
	 * activity was started.
	 */
	static void assertRefused(Login login, String toast, int field) {
		assertEquals(toast, ShadowToast.getTextOfLatestToast());
		assertTrue(login.findViewById(field).isFocused());
		assertNull(shadowOf(login).getNextStartedActivity());
	}

	@Test
	public void badInputToastsAndFocusesItsField() {
		// A stored hash makes Login compare passwords, which the last case needs to get the
		// mismatch message.
		prefs().edit().putString("_pref_otp_password_key", Login.hashPassword("secret", "")).commit();
		Login login = Robolectric.setupActivity(Login.class);
		type(login, "", "12345678-12345", "secret");
		assertRefused(login, "이름이 입력되지 않았습니다.", R.id.editName);
		type(login, "홍길동", "", "secret");
		assertRefused(login, "고유번호가 입력되지 않았습니다.", R.id.editNewno);
		// The dash comes after the ninth digit instead of the eighth.
		type(login, "홍길동", "123456789-1234", "secret");
		assertRefused(login, "고유번호 사이에 - 기호가 누락되었습니다.", R.id.editNewno);
		// Focus is moved away first, so the check proves Login focuses the number again rather
		// than focus staying there from the previous refusal.
		login.findViewById(R.id.editName).requestFocus();
		// The dash is in the right place but only four digits follow it, and this still gives the
		// dash message.
		type(login, "홍길동", "12345678-1234", "secret");
		assertRefused(login, "고유번호 사이에 - 기호가 누락되었습니다.", R.id.editNewno);
		type(login, "홍길동", "12345678-12345", "");
		assertRefused(login, "비밀번호가 입력되지 않았습니다.", R.id.editPwd);
		login.findViewById(R.id.editName).requestFocus();
		type(login, "홍길동", "12345678-12345", "other");
		assertRefused(login, "비밀번호가 일치하지 않습니다.", R.id.editPwd);
	}

	@Test
	public void goodInputIsSavedWithThePasswordHashedAndOpensTheMenu() {
		// No hash is stored here, so the first password given is accepted and its hash saved.
		Login login = Robolectric.setupActivity(Login.class);
		type(login, "홍길동", "12345678-12345", "secret");
		assertEquals("12345678-12345", prefs().getString("_pref_otp_newno_key", ""));
		assertEquals("홍길동", prefs().getString("_pref_otp_name_key", ""));
		assertFalse(prefs().getString("_pref_otp_password_key", "").contains("secret"));
		Intent intent = shadowOf(login).getNextStartedActivity();
		assertEquals(PosMenu.class.getName(), intent.getComponent().getClassName());
		// The number travels encoded, while the password goes as typed.
		assertEquals(CodeEncoder.encode("12345678-12345"), intent.getStringExtra("newno"));
		assertEquals("secret", intent.getStringExtra("pwd"));

		// A second Login checks the same password against the hash just saved.
		Login again = Robolectric.setupActivity(Login.class);
		type(again, "홍길동", "12345678-12345", "secret");
		assertEquals(PosMenu.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void enterLogsInOnlyWhenTheNumberHasItsForm() {
		Login login = Robolectric.setupActivity(Login.class);
		((EditText) login.findViewById(R.id.editName)).setText("홍길동");
		((EditText) login.findViewById(R.id.editPwd)).setText("secret");
		EditText newno = login.findViewById(R.id.editNewno);
		// Without the dash, Enter does nothing; with it, Enter logs in as the button does.
		newno.setText("1234567812345");
		newno.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		assertNull(shadowOf(login).getNextStartedActivity());
		newno.setText("12345678-12345");
		newno.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		assertEquals(PosMenu.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void backgroundTapHidesTheKeyboard() {
		Login login = Robolectric.setupActivity(Login.class);
		InputMethodManager imm = (InputMethodManager) login.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(login.findViewById(R.id.editNewno), 0);
		assertTrue(shadowOf(imm).isSoftInputVisible());
		// A click on the layout background must hide the keyboard shown above.
		login.findViewById(R.id.relativeMain).performClick();
		assertFalse(shadowOf(imm).isSoftInputVisible());
	}

	@Test
	public void storedQrCodePrefillsAndLocksNameAndNumber() {
		prefs().edit().putString("_pref_otp_newno_key", "12345678-12345").putString("_pref_otp_name_key", "홍길동").commit();
		// With a stored QR code, the stored name and number are shown and both fields stop taking
		// focus.
		PosMenuTest.storeQrCode();
		Login login = Robolectric.setupActivity(Login.class);
		EditText name = login.findViewById(R.id.editName);
		EditText newno = login.findViewById(R.id.editNewno);
		assertEquals("홍길동", name.getText().toString());
		assertEquals("12345678-12345", newno.getText().toString());
		assertFalse(name.isFocusable());
		assertFalse(newno.isFocusable());
	}
}
