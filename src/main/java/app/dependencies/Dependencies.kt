package app.dependencies

import android.content.Context
import android.renderscript.Element
import android.renderscript.RenderScript
import android.renderscript.ScriptIntrinsicYuvToRGB

/** Kind 14: what converting camera frames to RGB keeps between frames (buffers, allocations, the converter). */
class Dependencies(context: Context, private val kind: Int) {
    @JvmField
    var buffer: Any? = null
    @JvmField
    var inputAlloc: Any? = null
    @JvmField
    var yuvBytes: Any? = null
    @JvmField
    var rgbaAlloc: Any? = null
    @JvmField
    val renderScript: Any = RenderScript.create(context)
    @JvmField
    val converter: Any = ScriptIntrinsicYuvToRGB.create(renderScript as RenderScript, Element.U8_4(renderScript))
}
