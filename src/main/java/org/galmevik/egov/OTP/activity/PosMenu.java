/*
 * Menu grid shown after login. The first cell is always the QR entry, and a second OTP cell is
 * present only while a QR record exists in the database. onCreate builds the grid and keeps the
 * database open for the activity's lifetime. refreshItems re-reads the record on each resume and
 * after the delete option, adding or removing the OTP cell and notifying the adapter. Item taps go
 * to ItemClickListener, which receives this activity.
 */
package org.galmevik.egov.OTP.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.widget.GridView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;

import org.galmevik.egov.OTP.R;
import org.galmevik.egov.OTP.db.DbHelper;
import org.galmevik.egov.OTP.db.QrCodeDao;
import org.galmevik.egov.OTP.entity.QrCodeEntity;
import org.galmevik.egov.OTP.phone.PhoneInfo;

public class PosMenu extends Activity {
	private static final String TAG = PosMenu.class.getSimpleName();

	GridView gridView;
	GridAdapter adapter;
	private DbHelper dbHelper;
	private SQLiteDatabase database;
	private QrCodeDao codeDao = null;
	private QrCodeEntity qrEntity = null;

	/**
	 * newno is the encoded number from the login intent; deviceId and pcsNumber are read from the
	 * phone in onCreate.
	 */
	String newno = "";
	String deviceId = "";
	String pcsNumber = "";
	/**
	 * When refreshItems finds no record while this is true, it shows a toast saying QR processing
	 * did not finish. Every refresh resets it to false.
	 */
	boolean awaitingScan = false;

	/**
	 * The list the adapter renders: index 0 is the QR cell, and index 1 is the OTP cell when
	 * present.
	 */
	ArrayList<GridItem> items = new ArrayList<GridItem>();
	ArrayList<HashMap<String, String>> mapItems = new ArrayList<HashMap<String,String>>();

  protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
			if (Main.getDebugLevel() > 0) {
	      Log.d("-err-", TAG + "::onCreate()");
			}

      // requestWindowFeature has to come before setContentView, or Android throws.
      requestWindowFeature(Window.FEATURE_NO_TITLE);
      setContentView(R.layout.activity_pos_menu);


      Bundle extras = this.getIntent().getExtras();
      // extras must be present; newno is the encoded number Login put in the intent.
      newno = extras.getString("newno");

      deviceId = PhoneInfo.getDeviceId(this.getApplicationContext(), true);
      pcsNumber = PhoneInfo.getPhoneSuffix(this.getApplicationContext(), true);

      dbHelper = new DbHelper(this);
      database = dbHelper.getWritableDatabase();
      
      codeDao = new QrCodeDao();
      // This open database is reused by refreshItems and the delete option, and the helper closes
      // it in onDestroy.
      qrEntity = codeDao.find(database, null, null);
      
      Bitmap qrCode = BitmapFactory.decodeResource(getResources(), R.drawable.home);
      
      Bitmap otpCode = BitmapFactory.decodeResource(getResources(), R.drawable.personal);
      
      // The QR cell always sits at index 0, and refreshItems never removes it.
      items.add(new GridItem(qrCode, "QR코드"));
      
      gridView = findViewById(R.id.gridView1);
      adapter = new GridAdapter(this, R.layout.row_grid, items);
      gridView.setAdapter(adapter);

      if (qrEntity != null) {
      	if (Main.getDebugLevel() > 0) {
          Log.d("-err-", TAG + "::OnCreate() >> code2entity #1");
	      }
	      qrEntity.load();
	      // Added after the adapter is set, but the adapter shares this list, and the refresh in
	      // onResume notifies it.
	      items.add(new GridItem(otpCode, "OTP"));
      } else {
      	if (Main.getDebugLevel() > 0) {
          Log.d("-err-", TAG + "::onCreate() >> QR 없음");
      	}
      }
      
      gridView.setOnItemClickListener(new ItemClickListener(this));
  }

  public boolean onCreateOptionsMenu(Menu menu) {
		// Item id 2 is the one onOptionsItemSelected handles.
		menu.add(Menu.NONE, 2, Menu.NONE, "QR코드삭제");
		return true;
	}

	public boolean onOptionsItemSelected(MenuItem item) {
		boolean bResult = false;
		switch (item.getItemId()) {
			case 2:		// QR코드 삭제;
				// Deletes the stored record, then refreshes so the OTP cell disappears from the
				// grid.
				codeDao.delete(database);
				qrEntity = null;
				refreshItems();
				Toast.makeText(this.getApplicationContext(), "QR코드 데이터를 초기화 했습니다.", Toast.LENGTH_SHORT).show();
				bResult = true;
				break;
			default:
				// Any other item finishes the screen before deferring to the default handling.
				finish();
				bResult = super.onOptionsItemSelected(item);
		}
		return bResult;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		if (Main.getDebugLevel() > 0) {
      Log.d("-err-", TAG + "::onActivityResult() #3 >> " + requestCode);
		}
		switch (requestCode) {
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		refreshItems();
	}
	
	private void refreshItems() {
		qrEntity = codeDao.find(database, null, null);
		if (qrEntity == null) {
			// Removes entries from the end down to index 1, keeping the QR cell; with one item or
			// none, the loop does not run.
			for (int i = items.size() - 1; i > 0; i--) {
				items.remove(i);
			}
			if (awaitingScan) {
				awaitingScan = false;
				Toast.makeText(this.getApplicationContext(), "QR코드 처리가 완료되지 않았습니다.", Toast.LENGTH_SHORT).show();
				
			}
		} else {
			qrEntity.load();
			// Adds the cell only when just the QR cell is present, so repeated resumes never add a
			// second OTP cell.
			if (items.size() == 1) {
			    Bitmap otpCode = BitmapFactory.decodeResource(getResources(), R.drawable.personal);
				items.add(new GridItem(otpCode, "OTP"));
			}
			awaitingScan = false;
		}
		// A single notify covers both branches, so the grid always matches the list.
		adapter.notifyDataSetChanged();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes the helper, which releases the database kept open since onCreate.
		dbHelper.close();
	}
}
