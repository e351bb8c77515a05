package camera

import android.hardware.camera2.CameraCaptureSession
import android.view.Surface

/** Calls the capture-session callbacks that older devices lack. */
object CameraCallbackCompat {
    @JvmStatic
    fun onSurfacePrepared(callback: CameraCaptureSession.StateCallback, session: CameraCaptureSession, surface: Surface) =
        callback.onSurfacePrepared(session, surface)
}
