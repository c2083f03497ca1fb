/*
 * Splash screen that opens the database and loads any stored QR record. It then moves to the login
 * screen either after one second or when its button is tapped, whichever comes first. Both paths
 * share the launched flag and this handler, so the login screen is started only once.
 */
package org.galmevik.egov.OTP.activity;

import android.app.Activity;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.ImageView;

import org.galmevik.egov.OTP.R;
import org.galmevik.egov.OTP.db.DbHelper;
import org.galmevik.egov.OTP.db.QrCodeDao;
import org.galmevik.egov.OTP.entity.QrCodeEntity;

/**
 * 실행모듈; 실질적으로 일이 없음;
 */
public class Main extends Activity {
	private static final String TAG = Main.class.getSimpleName();

	private ImageView transmitButton;

	private DbHelper dbHelper;
	private SQLiteDatabase database;

	/**
	 * Shared with LaunchRunnable, which removes its own pending post from it.
	 */
	Handler handler = new Handler();
	/**
	 * Set by whichever launch path runs first; the other path checks it and does nothing.
	 */
	boolean launched = false;

	private QrCodeDao codeDao = null;
	private QrCodeEntity qrEntity = null;

	// 디버그 로그 수준; 0이면 로그를 남기지 않음;
	public static int getDebugLevel() { return 0; }

	protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			if (getDebugLevel() > 0) {
					Log.d("-err-", TAG + " #1. onCreate()");
			}

			this.setContentView(R.layout.activity_main);

			// create the database;
			dbHelper = new DbHelper(this);
			database = dbHelper.getWritableDatabase();

			codeDao = new QrCodeDao();
			codeDao.init(database);
			qrEntity = codeDao.find(database, null, null);

			if (qrEntity != null) {
				if (getDebugLevel() > 0) {
						Log.d("-err-", "Main::OnCreate() >> code2entity #1");
				}
				qrEntity.load();
			}
			// The handle is closed as soon as the record is loaded, and the next screen opens its
			// own.
			database.close();

			transmitButton = findViewById(R.id.btnRadioTransmit);
			transmitButton.setOnClickListener(new LaunchClickListener(this));

			// launchRunnable is initialised with the other fields when the activity is
			// constructed, before onCreate runs, so it is non-null here.
			handler.postDelayed(launchRunnable, 1000);
	}

	Runnable launchRunnable = new LaunchRunnable(this);
}
