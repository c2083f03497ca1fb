/*
 * Owns one camera. open starts its preview on a surface and records the preview size,
 * requestPreviewFrame hands the next frame to a handler through CameraPreviewCallback, and close
 * stops and releases it. The camera field is null before open and after close, and requests made
 * then do nothing.
 */
package org.galmevik.egov.OTP.camera;

import android.graphics.Point;
import android.hardware.Camera;
import android.os.Handler;
import android.view.SurfaceHolder;

import java.io.IOException;

import org.galmevik.egov.OTP.camera.open.CameraSelector;

/**
 * 카메라를 열고 미리보기를 보여주며, 요청받은 미리보기 한 장을 Handler로 넘김;
 */
public final class CameraSource {
	private final CameraPreviewCallback previewCallback = new CameraPreviewCallback(this);
	private Camera camera;
	private Point resolution;

	public void open(SurfaceHolder holder) throws IOException {
		camera = new CameraSelector().build().open();
		Camera.Size size = camera.getParameters().getPreviewSize();
		resolution = new Point(size.width, size.height);
		camera.setPreviewDisplay(holder);
		camera.startPreview();
	}

	Point getResolution() {
		return resolution;
	}

	public void requestPreviewFrame(Handler handler, int message) {
		if (camera != null) {
			previewCallback.configure(handler, message);
			// One-shot, so each request yields at most one frame; callers ask again for more.
			camera.setOneShotPreviewCallback(previewCallback);
		}
	}

	public void close() {
		if (camera != null) {
			camera.stopPreview();
			camera.release();
			// Cleared so that a second close, or a later request, is a no-op.
			camera = null;
		}
	}
}
