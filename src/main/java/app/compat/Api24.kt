package app.compat

import android.graphics.Bitmap
import android.os.Handler
import android.view.PixelCopy
import android.view.Window

/** Calls of the API 24 platform. */
object Api24 {
    /** Copies the window's pixels into the bitmap; the listener hears the result on the handler. */
    @JvmStatic
    fun request(source: Window, dest: Bitmap, listener: PixelCopy.OnPixelCopyFinishedListener?, handler: Handler) {
        PixelCopy.request(source, dest, listener!!, handler)
    }
}
