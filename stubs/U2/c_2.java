package U2;

import android.hardware.camera2.CameraCaptureSession;

/** Stand-in for the camera library's capture session wrapper below API 28, with its handler. */
public class c_2 {
    public final CameraCaptureSession session;
    public final Object handler;

    public c_2(CameraCaptureSession session, Object handler) {
        this.session = session;
        this.handler = handler;
    }
}
