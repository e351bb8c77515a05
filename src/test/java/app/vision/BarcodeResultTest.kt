package app.vision

import android.graphics.Rect
import android.os.Looper
import app.barcode.DetectedBarcode
import app.channel.ChannelResult
import app.common.CaptureSession
import app.model.ScanMode
import app.model.ScanResult
import app.scanner.PendingFlagHolder
import io.flutter.plugin.common.MethodChannel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BarcodeResultTest {
    private fun barcode(value: String, box: Rect) = DetectedBarcode(DetectedBarcode.Value(value, value), 256, box)

    @Test
    fun aScanResultAnswersTheCallOnTheMainThread() {
        val answers = ArrayList<Any?>()
        val dart = object : MethodChannel.Result {
            override fun success(result: Any?) { answers += result }
            override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) { answers += errorCode }
            override fun notImplemented() {}
        }
        val found = ScanResult(listOf(mapOf("rawValue" to "4006381333931")))
        Thread { ResultCallback(ChannelResult(dart), 1).invoke(found) }.apply { start(); join() }
        assertEquals(emptyList<Any?>(), answers)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(found.toMap()), answers)
    }

    @Test
    fun framesAreFilteredByRegionAndRepeats() {
        val delivered = ArrayList<List<Any?>>()
        val holder = PendingFlagHolder(RuntimeEnvironment.getApplication(), ScanMode.NO_DUPLICATES,
            listOf(0.25, 0.25, 0.75, 0.75), false) { barcodes, _, _, _ -> delivered += barcodes }
        val frame = listOf(barcode("inside", Rect(400, 200, 600, 400)), barcode("outside", Rect(0, 0, 100, 100)))
        val image = object : android.media.Image() {
            override fun getFormat() = 35
            override fun getWidth() = 1280
            override fun getHeight() = 720
            override fun getTimestamp() = 0L
            override fun getPlanes(): Array<Plane> = emptyArray()
            override fun close() {}
            override fun getTransform() = 0
            override fun getScalingMode() = 0
        }
        val filter = ImageProcessingCallback(holder, CaptureSession(1280, 720), image, 1)
        filter.invoke(frame)
        filter.invoke(frame)
        filter.invoke(listOf(barcode("outside", Rect(0, 0, 100, 100))))
        // the repeat is dropped; a frame with only an outside barcode delivers nothing
        assertEquals(listOf(listOf("inside")), delivered.map { list -> list.map { (it as Map<*, *>)["rawValue"] } })
    }
}
