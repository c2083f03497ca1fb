/*
 * Fallback camera factory returning Camera.open(), which gives the first back-facing camera, or
 * null if the device has none.
 */
package org.galmevik.egov.OTP.camera.open;

import android.hardware.Camera;

final class DefaultCameraOpener implements CameraFactory {

  @Override
  public Camera open() {
    return Camera.open();
  }

}
