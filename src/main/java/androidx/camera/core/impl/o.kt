package androidx.camera.core.impl

import android.util.Log
import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.support.v4.media.session.TypefaceUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityEvent
import android.view.accessibility.AccessibilityManager
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.core.text.HtmlCompat
import colors.ColorUtils
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.lansano.otpublishers.headless.Internal.Event.UiEventListener
import com.lansano.otpublishers.headless.Internal.Log.OTLogger
import com.lansano.otpublishers.headless.Internal.OTUtils
import com.lansano.otpublishers.headless.Public.DataModel.OTConfiguration
import com.lansano.otpublishers.headless.R
import com.lansano.otpublishers.headless.UI.UIProperty.ButtonProperty
import com.lansano.otpublishers.headless.UI.UIProperty.TextStyle
import events.EventData
import org.json.JSONArray
import org.json.JSONObject

/** UI helpers of the consent screens (not CameraX); the kind picks an instance's role. */
class o(val kind: Int) {
    companion object {
        /** A text alignment of the consent data ("left", "center", "right"), or "" for any other value. */
        @JvmStatic
        fun normalizedTextAlign(textAlign: String?): String = when (textAlign?.lowercase()) {
            "left", "center", "right" -> textAlign.lowercase()
            else -> ""
        }

        /** The accessibility manager while a screen reader runs, else null. */
        @JvmStatic
        fun screenReaderManager(context: Context): AccessibilityManager? {
            val manager = context.getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager?
            return manager?.takeIf { it.isEnabled && it.isTouchExplorationEnabled }
        }

        /** True while a screen reader runs: the TV screens then add their spoken descriptions. */
        @JvmStatic
        fun isScreenReaderOn(context: Context): Boolean = screenReaderManager(context) != null

        /** Has a screen reader speak [text], when one runs. */
        @JvmStatic
        fun announce(context: Context, text: String) {
            val manager = screenReaderManager(context) ?: return
            val event = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_ANNOUNCEMENT)
            event.text.add(text)
            manager.sendAccessibilityEvent(event)
        }

        /** Shows [text], which may hold HTML, in [textView]. */
        @JvmStatic
        fun showHtml(context: Context, textView: TextView, text: String?) {
            textView.text = HtmlCompat.fromHtml(text ?: "", HtmlCompat.FROM_HTML_MODE_LEGACY)
        }

        /** A TV side dialog's sheet opened to its full height. */
        @JvmStatic
        fun expandSheet(activity: Activity?, dialog: BottomSheetDialog?) {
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
        fun rangeFilterDescription(description: String, range: String, screenReader: Boolean, focused: Boolean, selected: Boolean, selectedText: String): String =
            filterDescription("$description ${range.replace('_', '-')}".trim(), screenReader, focused, selected, selectedText)

        /** The spoken description of a filter button: [label], then [selectedText] when it is applied. */
        @JvmStatic
        fun filterDescription(label: String, screenReader: Boolean, focused: Boolean, selected: Boolean, selectedText: String): String =
            if (selected) "$label, $selectedText" else label

        /** The purposes of the stored groups: every group, its sub-groups after it. */
        @JvmStatic
        fun flattenGroups(groups: JSONArray): JSONArray {
            val all = JSONArray()
            for (index in 0 until groups.length()) {
                val group = groups.optJSONObject(index) ?: continue
                all.put(group)
                val children = flattenGroups(group.optJSONArray("children") ?: JSONArray())
                for (child in 0 until children.length()) all.put(children.get(child) as JSONObject)
            }
            return all
        }

        /** The colour mode of the consent data: 11 takes its dark colours (night mode), 10 its light ones. */
        @JvmStatic
        fun colorMode(context: Context, otConfiguration: OTConfiguration?): Int {
            val night = context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK
            return if (night == Configuration.UI_MODE_NIGHT_YES) 11 else 10
        }

        /** The screen's height ([height]) or width, in pixels. */
        @JvmStatic
        fun screenSize(context: Context, height: Boolean): Int {
            val metrics = context.resources.displayMetrics
            return if (height) metrics.heightPixels else metrics.widthPixels
        }

        /** Inflates [layout] for a consent screen, in the SDK's theme when the host's theme can't show it. */
        @JvmStatic
        fun inflateScreen(context: Context, inflater: LayoutInflater, container: ViewGroup?, layout: Int): View? {
            val themed = if (OTUtils.shouldUseSdkTheme(context)) x_2.themedInflater(context, R.style.OTSDKTheme, inflater) else inflater
            return themed.inflate(layout, container, false)
        }

        /** A content description: [text], then [suffix] (e.g. the role "link") when there is one. */
        @JvmStatic
        fun joinDescription(text: String?, suffix: String?): String =
            if (suffix.isNullOrEmpty()) text.orEmpty() else "${text.orEmpty()}. $suffix"

        /** A button's background: [color] filled, rounded by the property's radius, bordered in [borderColor]. */
        @JvmStatic
        fun setButtonBackground(context: Context, button: View, property: ButtonProperty, color: String?, borderColor: String?) {
            if (color.isNullOrEmpty() && borderColor.isNullOrEmpty()) return
            val background = GradientDrawable()
            background.setColor(ColorUtils.parseColor(Color.TRANSPARENT, color))
            property.borderRadius?.toFloatOrNull()?.let {
                background.cornerRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, it, context.resources.displayMetrics)
            }
            if (!borderColor.isNullOrEmpty()) {
                background.setStroke(context.resources.displayMetrics.density.toInt().coerceAtLeast(1), ColorUtils.parseColor(Color.GRAY, borderColor))
            }
            button.background = background
        }

        /** Labels a consent switch for accessibility: its label, then its state ([stateText]). */
        @JvmStatic
        fun labelToggle(context: Context, toggle: SwitchCompat, labelText: String?, stateText: String?) {
            toggle.contentDescription = listOf(labelText, stateText).filter { !it.isNullOrEmpty() }.joinToString(", ")
        }

        /** Shows a divider bar, as the DS id details ask. */
        @JvmStatic
        fun showDivider(divider: View) {
            divider.visibility = View.VISIBLE
        }

        /** Lifts a footer of buttons above the scrolled content. */
        @JvmStatic
        fun liftFooter(footer: View, context: Context) {
            footer.elevation = 4 * context.resources.displayMetrics.density
        }

        /** A button's font, as [setFont] does for a text. */
        @JvmStatic
        fun setButtonFont(button: TextView, style: TextStyle?, otConfiguration: OTConfiguration?) = setFont(button, style, otConfiguration)

        /**
         * A text's font: the app's font of that name (OTConfiguration) first, else the family with the style,
         * else the style on the current font.
         */
        @JvmStatic
        fun setFont(textView: TextView, style: TextStyle?, otConfiguration: OTConfiguration?) {
            if (style == null) return
            val appFont = if (!OTUtils.isNullOrEmpty(style.fontName)) otConfiguration?.getOtTypeFaceMap(style.fontName) else null
            if (appFont != null) {
                textView.typeface = appFont
                return
            }
            val typefaceStyle = TextStyle.getTypefaceStyle(textView, style.fontStyle)
            if (!OTUtils.isNullOrEmpty(style.fontFamily)) {
                textView.typeface = Typeface.create(style.fontFamily, typefaceStyle)
            } else {
                TypefaceUtils.applyStyle(textView, typefaceStyle)
            }
        }

        /** Aligns a text as the data says ("left", "center", "right"); other values leave it. */
        @JvmStatic
        fun alignText(textView: TextView, textAlignment: String?) {
            textView.gravity = when (normalizedTextAlign(textAlignment)) {
                "left" -> Gravity.START
                "center" -> Gravity.CENTER_HORIZONTAL
                "right" -> Gravity.END
                else -> return
            }
        }

        /** Hands a UI event to the app's listener; without one it is only logged. */
        @JvmStatic
        fun sendUiEvent(event: EventData, listener: UiEventListener?) {
            if (listener != null) listener.onEvent(event)
            else OTLogger.log(Log.ERROR, "OTCMP", "UI event ${event.code} not sent: no listener is set")
        }
    }
}
