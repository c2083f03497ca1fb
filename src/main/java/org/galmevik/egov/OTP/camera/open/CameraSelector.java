package org.galmevik.egov.OTP.camera.open;

import org.galmevik.egov.OTP.platform.ClassProvider;

/**
 * Selects an {@link CameraFactory}. During construction, uses the
 * {@link ClassProvider} pattern.
 */
public final class CameraSelector extends ClassProvider<CameraFactory> {

  public CameraSelector() {
    super(CameraFactory.class, new DefaultCameraOpener());
    register(9, "com.google.zxing.client.android.camera.open.GingerbreadOpenCameraInterface");
  }

}
