/*
 * Starts scanning once Scan's preview surface exists, by opening the camera on it and requesting
 * the first frame; size changes and surface loss are ignored.
 */
package org.galmevik.egov.OTP.activity;

import android.util.Log;
import android.view.SurfaceHolder;

import java.io.IOException;

/**
 * 미리보기 화면이 생기면 카메라를 열고 미리보기 한 장을 요청;
 */
class SurfaceCallback implements SurfaceHolder.Callback {
	final Scan scan;

	SurfaceCallback(Scan scan) {
		this.scan = scan;
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		try {
			scan.cameraSource.open(holder);
			// Must follow open, because requestPreviewFrame does nothing while no camera is open.
			// If open throws, the error is only logged and no frame is ever requested.
			scan.requestFrame();
		} catch (IOException e) {
			Log.d("-err-", Scan.TAG + "::surfaceCreated() " + e);
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
	}
}
