/*
 * Activity that scans a QR code with the camera and stores it. onCreate opens the database and
 * registers SurfaceCallback, which opens the camera once the preview surface exists and asks for a
 * first frame. Each frame goes to ScanHandler, which either saves the code and finishes or calls
 * requestFrame for the next one. onPause closes the camera and onDestroy closes the database.
 */
package org.galmevik.egov.OTP.activity;

import android.app.Activity;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.SurfaceView;

import org.galmevik.egov.OTP.R;
import org.galmevik.egov.OTP.camera.CameraSource;
import org.galmevik.egov.OTP.db.DbHelper;
import org.galmevik.egov.OTP.db.QrCodeDao;

/**
 * 카메라로 QR코드를 읽어 등록;
 */
public class Scan extends Activity {
	final static String TAG = Scan.class.getSimpleName();

	CameraSource cameraSource = new CameraSource();
	Handler scanHandler = new ScanHandler(this);
	SQLiteDatabase database;
	QrCodeDao codeDao = new QrCodeDao();

	protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			if (Main.getDebugLevel() > 0) {
					Log.d("-err-", TAG + "::onCreate()");
			}
			setContentView(R.layout.activity_scan);

			// Opened before any frame can arrive, since ScanHandler writes through this field.
			database = new DbHelper(this).getWritableDatabase();

			SurfaceView surfaceView = findViewById(R.id.surfaceView);
			surfaceView.getHolder().addCallback(new SurfaceCallback(this));
	}

	/**
	 * 다음 미리보기 한 장을 요청;
	 */
	void requestFrame() {
			cameraSource.requestPreviewFrame(scanHandler, 0);
	}

	/**
	 * 카메라를 닫음;
	 */
	protected void onPause() {
			super.onPause();
			cameraSource.close();
	}

	/**
	 * 데이터베이스를 닫음;
	 */
	protected void onDestroy() {
			super.onDestroy();
			database.close();
	}
}
