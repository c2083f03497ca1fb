/*
 * Opens otp.db at schema version 1 and, when the file is first created, has QrCodeDao create the
 * qrcode table.
 */
package org.galmevik.egov.OTP.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 앱의 데이터베이스;
 */
public class DbHelper extends SQLiteOpenHelper {

	public DbHelper(Context context) {
		super(context, "otp.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		new QrCodeDao().init(db);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
