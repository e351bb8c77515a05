package app.telemetry

import org.json.JSONObject

/**
 * The geometry and look of a snapshot view, written as its JSON style: bounds, depth, visibility, and its
 * image, or its background colour and alpha.
 */
class ViewRect(
    val width: Int = 0,
    val height: Int = 0,
    val left: Int = 0,
    val top: Int = 0,
    val z: Float = 0f,
    val name: String? = null,
    val isVisible: Boolean = true,
    val isInteractive: Boolean = false,
) {
    var visible = isVisible
    var bitmap: String? = null
    var backgroundColor: String? = null
    var alpha = 1.0f
    var occluded: Boolean? = null

    fun toJsonObject(): JSONObject = JSONObject().apply {
        put("x", left)
        put("y", top)
        put("width", width)
        put("height", height)
        put("z", z.toDouble())
        put("visibility", visible)
        put("interactive", isInteractive)
        name?.let { put("name", it) }
        bitmap?.let { put("bitmap", it) }
        backgroundColor?.let { put("backgroundColor", it) }
        put("alpha", alpha.toDouble())
        occluded?.let { put("occluded", it) }
    }

    fun toStyle(): JSONObject = toJsonObject()

    fun build(): JSONObject = toJsonObject()

    fun toJson(): JSONObject = toJsonObject()

    /** A long snapshot's root gives whether it is interactive as a nullable flag: null counts as not. */
    constructor(width: Int, height: Int, left: Int, top: Int, z: Float, name: String?, isVisible: Boolean, isInteractive: Boolean?) :
        this(width, height, left, top, z, name, isVisible, isInteractive == true)
}
