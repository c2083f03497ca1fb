/*
 * Collects a name, a 14-character number and a password, remembers them in private preferences,
 * and passes the encoded number and the password to the menu screen. onCreate restores saved
 * values, opens the database and, when a stored QR record exists, locks the number and name
 * fields. attemptLogin is reached from the login button or from Enter on the number field. The
 * first successful login stores a PBKDF2 hash of the password, and every later login must
 * reproduce that hash using its stored salt.
 */
package org.galmevik.egov.OTP.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import java.security.GeneralSecurityException;
import java.security.SecureRandom;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

import org.galmevik.egov.OTP.R;
import org.galmevik.egov.OTP.db.DbHelper;
import org.galmevik.egov.OTP.db.QrCodeDao;
import org.galmevik.egov.OTP.entity.QrCodeEntity;
import org.galmevik.egov.OTP.phone.CodeEncoder;
import org.galmevik.egov.OTP.phone.Strings;

public class Login extends Activity {
	private static final String TAG = Login.class.getSimpleName();
	
	private EditText nameEdit, pwdEdit;
	EditText newnoEdit;
	private ImageView loginButton;
	private RelativeLayout mainLayout;
	private DbHelper dbHelper;
	private SQLiteDatabase database;
	private QrCodeDao codeDao = null;
	private QrCodeEntity qrEntity = null;
	
	/**
	 * Filled from preferences in onCreate. savedPassword holds "" before the first successful
	 * login, and afterwards the "salt:hash" string that hashPassword produced.
	 */
	private String savedNewno = "", savedName = "", savedPassword = "";
	/**
	 * Set from the QR record in onCreate, then overwritten by attemptLogin with the encoding of
	 * the typed number.
	 */
	private String encryptedNewno = "";
	
  protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      if (Main.getDebugLevel() > 0) {
          Log.d("-err-", TAG + "::onCreate()");
      }

      this.setContentView(R.layout.activity_login);

      mainLayout = findViewById(R.id.relativeMain);
      nameEdit = findViewById(R.id.editName);
      newnoEdit = findViewById(R.id.editNewno);
      pwdEdit = findViewById(R.id.editPwd);

      /** the following code is to remember the input values */
      final SharedPreferences prefs = getSharedPreferences("pref", Context.MODE_PRIVATE);
      savedNewno = prefs.getString("_pref_otp_newno_key", "");
      savedName = prefs.getString("_pref_otp_name_key", "");
      savedPassword = prefs.getString("_pref_otp_password_key", "");

      dbHelper = new DbHelper(this);
      database = dbHelper.getWritableDatabase();
      
      codeDao = new QrCodeDao();
      codeDao.init(database);
      // A null result is treated as no QR data: the fields stay editable and a toast is shown
      // further down.
      qrEntity = codeDao.find(database, null, null);
      
      if (qrEntity != null) {
      	if (Main.getDebugLevel() > 0) {
          Log.d("-err-", TAG + "::OnCreate() >> code2entity #1");
      	}
      	qrEntity.load();
      	encryptedNewno =  qrEntity.getEncryptedNewno();
      	// With a QR record present, the number and name cannot be edited, so the values restored
      	// from preferences are the ones submitted.
      	newnoEdit.setClickable(false);
      	newnoEdit.setFocusable(false);
      	nameEdit.setClickable(false);
      	nameEdit.setFocusable(false);
      } else {
      	if (Main.getDebugLevel() > 0) {
            Log.d("-err-", TAG + "::OnCreate() >> qrcodeData is null");
      	}
      }
      
      if (savedNewno != null) {
	      newnoEdit.setText(savedNewno);
      }
      if (savedName != null) {
	      nameEdit.setText(savedName);
      }
      
      InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
      imm.showSoftInputFromInputMethod(newnoEdit.getApplicationWindowToken(), InputMethodManager.SHOW_FORCED);

      // Both this key listener and the login button end in attemptLogin, which re-runs every
      // check.
      newnoEdit.setOnKeyListener(new EnterKeyListener(this, imm));
      mainLayout.setOnClickListener(new HideKeyboardListener(this));

      loginButton = findViewById(R.id.btnLogin);
      loginButton.setOnClickListener(new LoginClickListener(this));
      
      if (qrEntity == null) {
      	Toast.makeText(this, "QR코드 정보가 없습니다.", Toast.LENGTH_LONG).show();
      } else {
         	if (Main.getDebugLevel() > 0) {
               Log.d("-err-", TAG + "::OnCreate() >> code2entity #2");
         	}
         	qrEntity.load();
      }
  }

  /**
   * 실제 화면처리에서 호출되는 메소드;
   */
  public void attemptLogin() {
      // Values are trimmed, so input made only of whitespace fails the emptiness checks below.
      String name = Strings.firstNonNull(nameEdit.getText().toString().trim(), "");
      String newno = Strings.firstNonNull(newnoEdit.getText().toString().trim(), "");
      String password = Strings.firstNonNull(pwdEdit.getText().toString().trim(), "");
      
      // Encoded before validation, so encryptedNewno changes even when a check below rejects the
      // input.
      encryptedNewno =  CodeEncoder.encode(newno);
      
      // Checks run in order, and only the first failing one focuses its field and shows a toast.
      if (name == null || name.isEmpty()) {
    	  nameEdit.requestFocus();
    	  Toast.makeText(this, "이름이 입력되지 않았습니다.", Toast.LENGTH_LONG).show();
      } else if (newno == null || newno.isEmpty()) {
    	  newnoEdit.requestFocus();
    	  Toast.makeText(this, "고유번호가 입력되지 않았습니다.", Toast.LENGTH_LONG).show();
      } else if (newno.length() != 14 || newno.charAt(8) != '-') {
    	  newnoEdit.requestFocus();
    	  Toast.makeText(this, "고유번호 사이에 - 기호가 누락되었습니다.", Toast.LENGTH_LONG).show();
      } else if (password == null || password.isEmpty()) {
    	  pwdEdit.requestFocus();
    	  Toast.makeText(this, "비밀번호가 입력되지 않았습니다.", Toast.LENGTH_LONG).show();
      } else if (savedPassword != null && !savedPassword.isEmpty() && !hashPassword(password, savedPassword).equals(savedPassword)) {
    	  pwdEdit.requestFocus();
    	  Toast.makeText(this, "비밀번호가 일치하지 않습니다.", Toast.LENGTH_LONG).show();
      } else {
	      // 입력값 저장;
	      SharedPreferences prefs = getSharedPreferences("pref", Context.MODE_PRIVATE);
	      SharedPreferences.Editor editor = prefs.edit();
	      editor.putString("_pref_otp_newno_key", newno);
	      editor.putString("_pref_otp_name_key", name);
	      // When a hash was saved before, this writes the same string back. On the first login
	      // hashPassword picks a fresh random 16-byte salt.
	      editor.putString("_pref_otp_password_key", hashPassword(password, savedPassword));
	      // commit writes synchronously, so the values are stored before the menu screen starts.
	      editor.commit();

				if (Main.getDebugLevel() > 0) {
					Log.d("-err-", TAG + "::LoginMain() newnoCry=" + encryptedNewno + ", newno=" + newno);
				}

				// The menu receives the encoded number, not the typed one, together with the plain
				// password.
				Intent intent = new Intent( this, PosMenu.class );
				intent.putExtra( "newno", encryptedNewno );
				intent.putExtra( "pwd", password );
				startActivity(intent);
      }
	}

	/**
	 * 비밀번호의 PBKDF2 해시 "salt:hash"; stored가 그 형식이면 그 salt를, 아니면 새 salt를 씀;
	 */
	static String hashPassword(String password, String stored) {
		byte[] salt = new byte[16];
		// stored must be non-null. A colon after index 0 marks a "salt:hash" value, and the salt
		// is the Base64 text before it. An empty string gives -1 and a leading colon gives 0, so
		// both get a fresh salt.
		int colon = stored.indexOf(':');
		if (colon > 0) {
			salt = Base64.decode(stored.substring(0, colon), Base64.NO_WRAP);
		} else {
			new SecureRandom().nextBytes(salt);
		}
		try {
			// 10000 iterations of HMAC-SHA1 with a 256-bit output give a 32-byte hash. The result
			// is Base64(salt) + ":" + Base64(hash) without line breaks, which the colon split
			// above parses back.
			byte[] hash = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1")
					.generateSecret(new PBEKeySpec(password.toCharArray(), salt, 10000, 256)).getEncoded();
			return Base64.encodeToString(salt, Base64.NO_WRAP) + ":" + Base64.encodeToString(hash, Base64.NO_WRAP);
		} catch (GeneralSecurityException e) {
			// Wraps a missing algorithm or a rejected key spec in an unchecked exception, so
			// callers need no catch.
			throw new IllegalStateException(e);
		}
	}

	/**
	 * 프로그램 종료;
	 */
  public void onDestroy() {
	  super.onDestroy();
	  // Closes the helper opened in onCreate, which owns the database handle this screen used.
	  dbHelper.close();
  }
}
