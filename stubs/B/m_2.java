package B;

import android.hardware.camera2.CameraCaptureSession;

/** Stand-in for the camera library's capture session wrapper from API 28. */
public class m_2 {
    public final CameraCaptureSession session;
    public final Object params;

    public m_2(CameraCaptureSession session, Object params) {
        this.session = session;
        this.params = params;
    }
}
