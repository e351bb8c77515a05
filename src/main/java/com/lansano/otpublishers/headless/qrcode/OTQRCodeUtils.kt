package com.lansano.otpublishers.headless.qrcode

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.widget.ImageView
import colors.ColorUtils
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.qrcode.QRCodeWriter

/** Draws the QR code of a link (a policy or privacy link that a TV can't open) into an image view. */
object OTQRCodeUtils {
    /**
     * Encodes [content] as a QR code with [foregroundColor] modules on [backgroundColor] (black on
     * white when a colour is missing) and shows it in [imageView].
     */
    @JvmStatic
    fun generateQRCode(
        content: String?,
        context: Context,
        backgroundColor: String?,
        foregroundColor: String?,
        imageView: ImageView
    ) {
        if (content.isNullOrEmpty()) return
        val size = (200 * context.resources.displayMetrics.density).toInt().coerceAtLeast(64)
        val matrix = QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, size, size, mapOf(EncodeHintType.MARGIN to 1))
        val on = ColorUtils.parseColor(Color.BLACK, foregroundColor)
        val off = ColorUtils.parseColor(Color.WHITE, backgroundColor)
        val pixels = IntArray(size * size) { if (matrix[it % size, it / size]) on else off }
        imageView.setImageBitmap(Bitmap.createBitmap(pixels, size, size, Bitmap.Config.ARGB_8888))
    }
}
