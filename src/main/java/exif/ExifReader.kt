package exif

import android.media.ExifInterface
import java.io.InputStream

/** The Exif tags of an image read from a stream. */
class ExifReader(input: InputStream) {
    private val exif = ExifInterface(input)

    /** The tag's integer value, or [defaultValue] when the image lacks it. */
    fun getAttributeInt(defaultValue: Int, tag: String): Int = exif.getAttributeInt(tag, defaultValue)
}
