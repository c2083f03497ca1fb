/*
 * Forwards a single camera preview frame to a handler. configure sets the target handler and
 * message code, and the next frame is sent with the resolution as arg1/arg2 and the bytes as obj.
 * The handler is then cleared, so configure has to be called again before each frame that is
 * wanted.
 */
package org.galmevik.egov.OTP.camera;

import android.graphics.Point;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

/**
 * 카메라 이미지 처리용;
 */
final class CameraPreviewCallback implements Camera.PreviewCallback {
    private static final String TAG = CameraPreviewCallback.class.getSimpleName();

    private final CameraSource cameraSource;
    private Handler previewHandler;
    private int previewMessage;

    CameraPreviewCallback(CameraSource cameraSource) {
        this.cameraSource = cameraSource;
    }

    void configure(Handler previewHandler, int previewMessage) {
        this.previewHandler = previewHandler;
        this.previewMessage = previewMessage;
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        Point cameraResolution = cameraSource.getResolution();
        // Copied to a local so the null check and the send use the same reference.
        Handler thePreviewHandler = previewHandler;
        if (cameraResolution != null && thePreviewHandler != null) {
            Message message = thePreviewHandler.obtainMessage(previewMessage, cameraResolution.x,
                    cameraResolution.y, data);
            message.sendToTarget();
            previewHandler = null;
        } else {
            Log.d(TAG, "Got preview callback, but no handler or resolution available");
        }
    }
}
