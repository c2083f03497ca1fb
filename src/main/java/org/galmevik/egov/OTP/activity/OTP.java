/*
 * Shows a one-time value fetched for the given encoded number, device id and phone suffix,
 * together with how long it stays valid. onCreate reads the number from the intent, the device
 * details, and the two URLs and server URL from the stored QR record, then starts TimerHandler.
 * TimerHandler ticks once a second and starts a FetchTask on the first tick. fetchText performs a
 * blocking HTTP GET and returns the body, or an empty string on failure. onPause stops the
 * ticking, and onResume restarts it if no tick is queued.
 */
package org.galmevik.egov.OTP.activity;

import android.app.Activity;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Menu;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.galmevik.egov.OTP.R;
import org.galmevik.egov.OTP.db.DbHelper;
import org.galmevik.egov.OTP.db.QrCodeDao;
import org.galmevik.egov.OTP.entity.QrCodeEntity;
import org.galmevik.egov.OTP.phone.PhoneInfo;
import org.galmevik.egov.OTP.phone.Strings;

/**
 * OTP생성 및 표시;
 */
public class OTP extends Activity {
	final static String TAG = OTP.class.getSimpleName();
	
	/**
	 * When connectState equals this value, TimerHandler stops ticking and shows the expiry time. A
	 * state of 2 instead leads to a new fetch after five ticks.
	 */
	final int connectedState = 1;	// OTP를 받음; timer를 멈춤;
	final int validSeconds = 5 * 60;	// 5분;
	/**
	 * Counts ticks since the last fetch started. It is reset to 0 when a fetch starts and
	 * incremented on every tick.
	 */
	int elapsedSeconds = 0;	// 지난 시간을 계산함.
	int loadCount = 0;
	int connectState = 0;
	/**
	 * Set to the current time in onCreate; TimerHandler formats it with timeFormat as the expiry
	 * shown on screen.
	 */
	Calendar calendar = null;
	SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");
	
	private DbHelper dbHelper = null;
	private SQLiteDatabase database = null;
	private QrCodeDao codeDao = null;
	private QrCodeEntity qrEntity = null;
	
	String newno = "";
	String deviceId = "";
	String pcsNumber = "";
	TextView timeText, valueText;
	Handler timerHandler;
	String statusText = "";
	String[] urls = new String[2];
	String serverUrl = "";

	protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_otp);

			Bundle extras = this.getIntent().getExtras();
			// extras must be present, or this throws; newno is the encoded number passed by the
			// caller.
			newno = extras.getString("newno");

			deviceId = Strings.firstNonNull(PhoneInfo.getDeviceId(this.getApplicationContext(), true), "");
			pcsNumber = Strings.firstNonNull(PhoneInfo.getPhoneSuffix(this.getApplicationContext(), true), "");
			if (Main.getDebugLevel() > 0) {
					Log.d("-err-", deviceId + ", " + pcsNumber);
			}
			calendar = Calendar.getInstance();
			
			loadCount = 0;

			timeText = findViewById(R.id.otpTime);
			valueText = findViewById(R.id.otpValue);

			dbHelper = new DbHelper(this);

			database = dbHelper.getWritableDatabase();
			codeDao = new QrCodeDao();
			qrEntity = codeDao.find(database, null, null);	
			if (qrEntity != null) {
					qrEntity.load();
					urls[0] = qrEntity.getUrl0();
					urls[1] = qrEntity.getUrl1();
					serverUrl = qrEntity.getServerUrl();
					if (Main.getDebugLevel() > 0) {
							Log.d("-err-", TAG + "::onCreate() url[0]=" + urls[0]);
							Log.d("-err-", TAG + "::onCreate() url[1]=" + urls[1]);
					}
			}
			// Closed right after reading, because only the URLs are needed from the record.
			database.close();

			valueText.setText("대기중");

			timerHandler = new TimerHandler( this );
			if (Main.getDebugLevel() > 5) {
					Log.d("-err-", TAG + "::onCreate() timer start...");
			}
			// Message 0 is delivered at once, and since elapsedSeconds is 0, the first tick starts
			// a fetch.
			timerHandler.sendEmptyMessage(0);	// timer start;
	}

	/**
	 * url의 내용을 http로 읽어 문자열로 반환한다. 실패하면 빈 문자열;
	 */
	public String fetchText(String urlText) {

			StringBuilder sb = new StringBuilder();

			HttpURLConnection conn = null;
			InputStreamReader is = null;
			BufferedReader reader = null;
			String line;

			try {
					URL url = new URL(urlText);
					conn = (HttpURLConnection) url.openConnection();
					if (conn != null) {
							// Only connecting is limited to 10 s; no read timeout is set. The call
							// blocks, so it has to run off the main thread.
							conn.setConnectTimeout(10000);
							conn.setUseCaches(false);
							// Any status other than 200 yields an empty string without reading the
							// body.
							if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
									is = new InputStreamReader(conn.getInputStream());
									reader = new BufferedReader(is);
									while (true) {
											line = reader.readLine();
											if (line == null) { break; }
											// Every line gets a trailing newline, so a one-line
											// body "abc" comes back as "abc\n".
											sb.append(line + "\n");
									}
									reader.close();
							}
					}
					conn.disconnect();
			} catch (Exception e) {
					sb.setLength(0);	// 읽다 만 내용은 버림;
					if (conn != null) {
							conn.disconnect();
					}
			}
		
			return sb.toString();
	}

	public boolean onCreateOptionsMenu(Menu menu) {
			getMenuInflater().inflate(R.menu.otp, menu);
			return true;
	}

	protected void onResume() {
			super.onResume();

			if (Main.getDebugLevel() > 5) {
					Log.d("-err-", TAG + "::onResume()");
			}
			// Skipped when a tick is already queued, so two tick loops never run at once.
			if (!timerHandler.hasMessages(0)) {
					timerHandler.sendEmptyMessageDelayed(0, 1000);	// onPause에서 멈춘 timer를 다시 시작;
			}
	}

	/**
	 * 출력이 Pause될때 처리; timer를 멈춤;
	 */
	protected void onPause() {
			super.onPause();

			if (Main.getDebugLevel() > 5) {
					Log.d("-err-", TAG + "::onPause()");
			}
			// elapsedSeconds is kept, so counting continues from the same value after onResume.
			timerHandler.removeMessages(0);
	}
}
