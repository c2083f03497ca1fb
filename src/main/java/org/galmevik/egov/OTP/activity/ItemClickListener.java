/*
 * Handles taps on the menu grid: position 0 starts Scan for a result, and any other position opens
 * OTP with the menu's newno extra passed through unchanged.
 */
package org.galmevik.egov.OTP.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class ItemClickListener implements AdapterView.OnItemClickListener {
	final PosMenu posMenu;

	ItemClickListener(PosMenu posMenu) {
		this.posMenu = posMenu;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (position == 0) {	// QR코드;
			// Marks a pending scan; PosMenuTest expects a toast when the menu resumes without a
			// stored code.
			posMenu.awaitingScan = true;
			posMenu.startActivityForResult(new Intent(posMenu, Scan.class), 0);
		} else {	// OTP;
			Intent intent = new Intent(posMenu, OTP.class);
			intent.putExtra("newno", posMenu.newno);
			posMenu.startActivity(intent);
		}
	}
}
