package app.telemetry

import android.content.Context
import android.graphics.Bitmap
import app.prefs.FeatureFlagStore
import app.viewlight.ItemMask
import com.lansano.otpublishers.headless.UI.UIProperty.TextStyle
import java.io.File
import java.io.FileOutputStream

/**
 * A text element of the consent UI: its text, colour, style, alignment and whether it shows. Made with a
 * context and the replay's settings instead, it is the replay's developer log of recorded trees: while
 * [item]'s "log view-light tree" setting is on, [writeTree] writes each frame's tree and screenshot to files.
 */
class ColorProperty() {
    var text: String? = null
    var color: String? = null
    /** The text's colour; the data's colour ([color]) unless one is set. */
    var textColor: String? = null
        get() = field ?: color
    var textStyle: TextStyle = TextStyle(1)
    var textAlignment: String? = null
    /** "true" or "false" as the data gives it. */
    var visible: String? = null
    var show: String? = null
    /** A View visibility: 0 shown, 8 gone. */
    var visibility: Int = 0

    lateinit var item: FeatureFlagStore
    lateinit var outputFile: File
    var bitmap: Bitmap? = null
    var lightTree: ItemMask? = null
    var frameIndex = 0

    // The developer settings' names of the tree log's state (ViewLightTreeLog).
    var pendingTree: Bitmap? by ::bitmap
    var lastTree: ItemMask? by ::lightTree
    var treeCount: Int by ::frameIndex
    val logFile: File get() = outputFile

    constructor(context: Context, preferences: FeatureFlagStore) : this() {
        item = preferences
        outputFile = File(context.filesDir, "viewlight_tree_log")
    }

    /** Writes the last frame's tree, and its screenshot when there is one, as the next numbered frame. */
    fun writeTree() {
        val tree = lightTree ?: return
        outputFile.mkdirs()
        val index = frameIndex++
        File(outputFile, "frame_$index.txt").writeText(describe(tree, 0))
        bitmap?.let { image ->
            FileOutputStream(File(outputFile, "frame_$index.png")).use { image.compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
    }

    private fun describe(node: ItemMask, depth: Int): String =
        "  ".repeat(depth) + node + "\n" + node.children.joinToString("") { describe(it, depth + 1) }

    override fun toString() = "ColorProperty(text=$text, color=$color, visible=$visible, visibility=$visibility)"
}

/** The session replay's developer tree log, as the developer settings name it. */
typealias ViewLightTreeLog = ColorProperty
