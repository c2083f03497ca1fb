/*
 * Checks the menu grid and its options menu. menu builds a PosMenu with the encoded number,
 * storeQrCode saves a code whose server these tests never contact, and labels lists the grid's
 * labels. The OTP item appears only in a menu created while a code is stored.
 */
package org.galmevik.egov.OTP.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;

import org.galmevik.egov.OTP.R;
import org.galmevik.egov.OTP.db.DbHelper;
import org.galmevik.egov.OTP.db.QrCodeDao;
import org.galmevik.egov.OTP.phone.CodeEncoder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * 메뉴: QR코드가 있을 때만 OTP 항목; OTP 열기, QR코드 삭제, 끝나지 않은 스캔;
 */
@RunWith(RobolectricTestRunner.class)
public class PosMenuTest {
	static final String NEWNO = CodeEncoder.encode("12345678-12345");

	static ActivityController<PosMenu> menu() {
		return Robolectric.buildActivity(PosMenu.class, new Intent().putExtra("newno", NEWNO)).setup();
	}

	static void storeQrCode() {
		new QrCodeDao().save(new DbHelper(RuntimeEnvironment.getApplication()).getWritableDatabase(),
				"http://127.0.0.1:1\n/otp0\n/otp1\n" + NEWNO);
	}

	/**
	 * Joins each label with a trailing ';', giving 'QR코드;OTP;' when both items are shown.
	 */
	static String labels(PosMenu posMenu) {
		GridView grid = posMenu.findViewById(R.id.gridView1);
		String labels = "";
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			labels += ((GridItem) grid.getAdapter().getItem(i)).getLabel() + ";";
		}
		return labels;
	}

	@Test
	public void otpItemOpensOtpWithTheEncodedNumber() {
		assertEquals("QR코드;", labels(menu().get()));
		storeQrCode();
		// Built after storing, so this menu sees the code.
		PosMenu posMenu = menu().get();
		assertEquals("QR코드;OTP;", labels(posMenu));
		// Position 1 is the OTP item; its intent carries newno exactly as the menu received it.
		shadowOf((GridView) posMenu.findViewById(R.id.gridView1)).performItemClick(1);
		Intent intent = shadowOf(posMenu).getNextStartedActivity();
		assertEquals(OTP.class.getName(), intent.getComponent().getClassName());
		assertEquals(NEWNO, intent.getStringExtra("newno"));
	}

	@Test
	public void deleteItemDropsTheCodeAndTheOtpItem() {
		storeQrCode();
		PosMenu posMenu = menu().get();
		// The options item with id 2 clears the stored code and rebuilds the grid in place.
		shadowOf(posMenu).clickMenuItem(2);
		assertEquals("QR코드;", labels(posMenu));
		assertEquals("QR코드 데이터를 초기화 했습니다.", ShadowToast.getTextOfLatestToast());
		// find with no selection returns null only for an empty table.
		assertNull(new QrCodeDao().find(new DbHelper(posMenu).getWritableDatabase(), null, null));
	}

	@Test
	public void backFromScanWithNoCodeToasts() {
		ActivityController<PosMenu> controller = menu();
		shadowOf((GridView) controller.get().findViewById(R.id.gridView1)).performItemClick(0);
		// Position 0 starts Scan for a result.
		assertEquals(Scan.class.getName(), shadowOf(controller.get()).getNextStartedActivityForResult().intent.getComponent().getClassName());
		// Coming back without a stored code must toast that the scan wasn't finished.
		controller.pause().resume();
		assertEquals("QR코드 처리가 완료되지 않았습니다.", ShadowToast.getTextOfLatestToast());
	}
}
