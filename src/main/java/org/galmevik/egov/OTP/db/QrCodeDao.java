/*
 * Keeps the registered QR text in a one-column qrcode table. save deletes every row before
 * inserting, so when rows come only through save, find with no selection returns the last saved
 * code.
 */
package org.galmevik.egov.OTP.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.galmevik.egov.OTP.entity.QrCodeEntity;

/**
 * 등록된 QR코드의 저장, 조회, 삭제;
 */
public class QrCodeDao {

	public void init(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE IF NOT EXISTS qrcode (qr_text TEXT NOT NULL)");
	}

	public QrCodeEntity find(SQLiteDatabase db, String selection, String[] selectionArgs) {
		Cursor cursor = db.query("qrcode", new String[] { "qr_text" }, selection, selectionArgs, null, null, null);
		try {
			// Returns the first matching row, or null when none matches; finally closes the cursor
			// either way.
			return cursor.moveToFirst() ? new QrCodeEntity(cursor.getString(0)) : null;
		} finally {
			cursor.close();
		}
	}

	/**
	 * 이전 QR코드를 지우고 새 QR코드를 저장;
	 */
	public void save(SQLiteDatabase db, String qrText) {
		delete(db);
		db.execSQL("INSERT INTO qrcode (qr_text) VALUES (?)", new Object[] { qrText });
	}

	public void delete(SQLiteDatabase db) {
		db.delete("qrcode", null, null);
	}
}
