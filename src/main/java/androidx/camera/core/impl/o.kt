package androidx.camera.core.impl

import android.app.Activity
import android.content.Context
import android.view.ViewGroup
import android.view.accessibility.AccessibilityEvent
import android.view.accessibility.AccessibilityManager
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.text.HtmlCompat
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import org.json.JSONArray
import org.json.JSONObject

/** UI helpers of the consent screens (not CameraX); the kind picks an instance's role. */
class o(val kind: Int) {
    companion object {
        /** A text alignment of the consent data ("left", "center", "right"), or "" for any other value. */
        @JvmStatic
        fun I(textAlign: String?): String = when (textAlign?.lowercase()) {
            "left", "center", "right" -> textAlign.lowercase()
            else -> ""
        }

        /** The accessibility manager while a screen reader runs, else null. */
        @JvmStatic
        fun D(context: Context): AccessibilityManager? {
            val manager = context.getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager?
            return manager?.takeIf { it.isEnabled && it.isTouchExplorationEnabled }
        }

        /** True while a screen reader runs: the TV screens then add their spoken descriptions. */
        @JvmStatic
        fun k0(context: Context): Boolean = D(context) != null

        /** Has a screen reader speak [text], when one runs. */
        @JvmStatic
        fun T(context: Context, text: String) {
            val manager = D(context) ?: return
            val event = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_ANNOUNCEMENT)
            event.text.add(text)
            manager.sendAccessibilityEvent(event)
        }

        /** Shows [text], which may hold HTML, in [textView]. */
        @JvmStatic
        fun f0(context: Context, textView: TextView, text: String?) {
            textView.text = HtmlCompat.fromHtml(text ?: "", HtmlCompat.FROM_HTML_MODE_LEGACY)
        }

        /** A TV side dialog's sheet opened to its full height. */
        @JvmStatic
        fun a0(activity: Activity?, dialog: BottomSheetDialog?) {
            val sheet = dialog?.findViewById<FrameLayout>(com.google.android.material.R.id.design_bottom_sheet) ?: return
            sheet.layoutParams = sheet.layoutParams.apply { height = ViewGroup.LayoutParams.MATCH_PARENT }
            val behavior = BottomSheetBehavior.from(sheet)
            behavior.skipCollapsed = true
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
        }

        /**
         * The spoken description of a letter-range filter button: [description] and the range
         * ("A_F" read as "A-F"), then [selectedText] when the filter is applied.
         */
        @JvmStatic
        fun L(description: String, range: String, screenReader: Boolean, focused: Boolean, selected: Boolean, selectedText: String): String =
            N("$description ${range.replace('_', '-')}".trim(), screenReader, focused, selected, selectedText)

        /** The spoken description of a filter button: [label], then [selectedText] when it is applied. */
        @JvmStatic
        fun N(label: String, screenReader: Boolean, focused: Boolean, selected: Boolean, selectedText: String): String =
            if (selected) "$label, $selectedText" else label

        /** The purposes of the stored groups: every group, its sub-groups after it. */
        @JvmStatic
        fun P(groups: JSONArray): JSONArray {
            val all = JSONArray()
            for (index in 0 until groups.length()) {
                val group = groups.optJSONObject(index) ?: continue
                all.put(group)
                val children = P(group.optJSONArray("children") ?: JSONArray())
                for (child in 0 until children.length()) all.put(children.get(child) as JSONObject)
            }
            return all
        }
    }
}
