package org.galmevik.egov.OTP.camera.open;

import android.hardware.Camera;

/**
 * Opens the device camera.
 */
public interface CameraFactory {
  Camera open();
}
