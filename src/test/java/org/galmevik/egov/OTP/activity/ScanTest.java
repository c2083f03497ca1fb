/*
 * Runs a scan from the menu end to end. The test starts Scan from the menu's intent, fires
 * surfaceCreated itself to open the camera, then feeds the camera frames built by frame and runs
 * the main looper so that ScanHandler sees each one.
 */
package org.galmevik.egov.OTP.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.GridView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.Arrays;

import org.galmevik.egov.OTP.R;
import org.galmevik.egov.OTP.db.QrCodeDao;
import org.galmevik.egov.OTP.entity.QrCodeEntity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.util.ReflectionHelpers;

/**
 * 메뉴의 QR코드에서 카메라로 QR코드를 읽어 등록;
 */
@RunWith(RobolectricTestRunner.class)
public class ScanTest {
	/**
	 * Four lines in QrCodeEntity form; the last is the newno the menu below receives.
	 */
	static final String QR_TEXT = "http://127.0.0.1:1\n/otp0\n/otp1\nMTIzNDU2NzgtMTIzNDU";

	/** an NV21 frame of the camera's preview size, white, with the QR code of text when text isn't null */
	static byte[] frame(Camera camera, String text) throws WriterException {
		Camera.Size size = camera.getParameters().getPreviewSize();
		// NV21 holds width*height luminance bytes followed by half as many chroma bytes, so
		// 640x480 needs 307200 + 153600 = 460800.
		byte[] data = new byte[size.width * size.height * 3 / 2];
		// Setting every byte to a neutral 128 and then the luminance plane to 255 gives a white
		// image.
		Arrays.fill(data, (byte) 128);
		Arrays.fill(data, 0, size.width * size.height, (byte) 255);
		if (text != null) {
			// A matrix of the frame's size; each dark module sets its luminance byte to 0 and
			// leaves chroma untouched.
			BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size.width, size.height);
			for (int y = 0; y < size.height; y++) {
				for (int x = 0; x < size.width; x++) {
					if (matrix.get(x, y)) {
						data[y * size.width + x] = 0;
					}
				}
			}
		}
		return data;
	}

	@Test
	public void scannedCodeIsStoredAndTheMenuShowsOtp() throws WriterException {
		ActivityController<PosMenu> menu = Robolectric.buildActivity(PosMenu.class,
				new Intent().putExtra("newno", "MTIzNDU2NzgtMTIzNDU")).setup();
		shadowOf((GridView) menu.get().findViewById(R.id.gridView1)).performItemClick(0);
		// Paused as it would be while Scan is in front, so the later resume runs as a return.
		menu.pause();
		ActivityController<Scan> controller = Robolectric.buildActivity(Scan.class,
				shadowOf(menu.get()).getNextStartedActivityForResult().intent).setup();
		Scan scan = controller.get();
		ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) scan.findViewById(R.id.surfaceView)).getFakeSurfaceHolder();
		for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
			callback.surfaceCreated(holder);
		}
		// The private camera field, read by reflection to drive its shadow.
		Camera camera = ReflectionHelpers.getField(scan.cameraSource, "camera");

		shadowOf(camera).invokePreviewCallback(frame(camera, null));
		shadowOf(Looper.getMainLooper()).idle();
		// A blank frame stores nothing and leaves Scan running.
		assertNull(new QrCodeDao().find(scan.database, null, null));
		assertFalse(scan.isFinishing());

		shadowOf(camera).invokePreviewCallback(frame(camera, QR_TEXT));
		shadowOf(Looper.getMainLooper()).idle();
		// The frame with the code is saved, and Scan finishes.
		assertTrue(scan.isFinishing());
		controller.pause();
		// Pausing Scan releases the camera through close.
		assertTrue(shadowOf(camera).isReleased());
		QrCodeEntity stored = new QrCodeDao().find(scan.database, null, null);
		assertTrue(stored.load());
		assertEquals("/otp1", stored.getUrl1());

		// Back in the menu, the resumed grid shows the OTP item.
		menu.resume();
		assertEquals("QR코드;OTP;", PosMenuTest.labels(menu.get()));
	}
}
