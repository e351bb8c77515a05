package com.lansano.otpublishers.headless.UI.Helper

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.FragmentActivity
import colors.ColorUtils
import com.lansano.otpublishers.headless.Internal.Event.UiEventListener
import com.lansano.otpublishers.headless.Public.OTPublishersHeadlessSDK
import com.lansano.otpublishers.headless.UI.TVUI.datautils.TvDataHolder
import com.lansano.otpublishers.headless.UI.UIProperty.ButtonProperty
import com.lansano.otpublishers.headless.cmp.ui.tv.fragments.TvParentContainerFragment
import di.Dependencies
import java.util.Locale

/** View helpers of the consent screens: D-pad keys, window and view setup, button and link styles. */
object ViewHelper {
    /**
     * The D-pad key of [event] as the TV screens compare it: 21 select (center or enter, on key
     * up), and on key down 22 right, 24 left, 25 up, 26 down. Any other key or phase gives 0.
     */
    @JvmStatic
    fun mapKeyEvent(keyCode: Int, event: KeyEvent): Int {
        if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER ||
            keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER
        ) {
            return if (event.action == KeyEvent.ACTION_UP) 21 else 0
        }
        if (event.action != KeyEvent.ACTION_DOWN) return 0
        return when (keyCode) {
            KeyEvent.KEYCODE_DPAD_RIGHT -> 22
            KeyEvent.KEYCODE_DPAD_LEFT -> 24
            KeyEvent.KEYCODE_DPAD_UP -> 25
            KeyEvent.KEYCODE_DPAD_DOWN -> 26
            else -> 0
        }
    }

    /** True when the current locale is written right to left: side panels then open at the start. */
    @JvmStatic
    val isRtl: Boolean
        get() = TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL

    /** A side panel's window: no dimming behind it and a transparent frame. */
    @JvmStatic
    fun setupWindow(window: Window) {
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    /** Keeps a screen's root clear of the system bars: their insets become its padding. */
    @JvmStatic
    fun initView(view: View, context: Context?) {
        if (context == null) return
        ViewCompat.setOnApplyWindowInsetsListener(view) { v, insets ->
            val bars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(bars.left, bars.top, bars.right, bars.bottom)
            insets
        }
    }

    /** [color] with a leading '#' when it has none, so that Color.parseColor reads it. */
    @JvmStatic
    fun normalizeColor(color: String): String = if (color.startsWith("#")) color else "#$color"

    /** [color] at about 80 % opacity, as the dimmed background behind a side panel. */
    @JvmStatic
    fun getDimmedColor(color: String): String {
        val rgb = ColorUtils.parseColor(Color.BLACK, normalizeColor(color)) and 0xFFFFFF
        return String.format("#CC%06X", rgb)
    }

    /** [color] at half opacity, to be blended over another colour. */
    @JvmStatic
    fun getLighterColor(color: String): Int =
        (ColorUtils.parseColor(Color.BLACK, normalizeColor(color)) and 0xFFFFFF) or 0x80000000.toInt()

    /** Text, colours and visibility of a button from its property. */
    @JvmStatic
    fun applyButtonStyle(property: ButtonProperty?, button: Button) {
        if (property == null) return
        if (!property.text.isNullOrEmpty()) button.text = property.text
        button.visibility = property.visibility
        applyFocusStyle(false, button, property)
    }

    /** A button's colours: its focus colours while focused, else its own. */
    @JvmStatic
    fun applyFocusStyle(hasFocus: Boolean, button: Button?, property: ButtonProperty?) {
        if (button == null || property == null) return
        val background = if (hasFocus) property.focusColor else property.color
        val text = if (hasFocus) property.focusTextColor else property.textColor
        if (!background.isNullOrEmpty()) {
            button.backgroundTintList = ColorStateList.valueOf(ColorUtils.parseColor(Color.GRAY, background))
        }
        if (!text.isNullOrEmpty()) button.setTextColor(ColorUtils.parseColor(Color.WHITE, text))
    }

    /**
     * An icon button (back, close, filter): focused it takes the button's focus colours, else a
     * clear background and [iconColor].
     */
    @JvmStatic
    fun applyIconButtonStyle(hasFocus: Boolean, property: ButtonProperty?, icon: ImageView, iconColor: String?) {
        if (hasFocus && property != null) {
            icon.backgroundTintList = ColorStateList.valueOf(ColorUtils.parseColor(Color.GRAY, property.focusColor))
            icon.imageTintList = ColorStateList.valueOf(ColorUtils.parseColor(Color.WHITE, property.focusTextColor))
        } else {
            icon.backgroundTintList = ColorStateList.valueOf(Color.TRANSPARENT)
            icon.imageTintList = ColorStateList.valueOf(ColorUtils.parseColor(Color.GRAY, iconColor))
        }
    }

    /** A link drawn in [color]. */
    @JvmStatic
    fun applyLinkColor(link: TextView, color: String) = link.setTextColor(ColorUtils.parseColor(Color.BLUE, color))

    /** A row of a TV list: the [menu]'s focus colours while focused, its active ones when [selected], else its own. */
    @JvmStatic
    fun applyRowStyle(row: View, name: TextView, menu: Dependencies?, hasFocus: Boolean, selected: Boolean) {
        val (background, text) = when {
            hasFocus -> menu?.focusColor to menu?.focusTextColor
            selected -> menu?.activeColor to menu?.activeTextColor
            else -> menu?.color to menu?.textColor
        }
        row.setBackgroundColor(ColorUtils.parseColor(Color.TRANSPARENT, background))
        name.setTextColor(ColorUtils.parseColor(Color.LTGRAY, text))
    }

    /** A button drawn as a link: [textColor] text on the screen's [backgroundColor]. */
    @JvmStatic
    fun applyLinkStyle(button: Button, textColor: String?, backgroundColor: String?) {
        button.backgroundTintList = ColorStateList.valueOf(ColorUtils.parseColor(Color.TRANSPARENT, backgroundColor))
        button.setTextColor(ColorUtils.parseColor(Color.WHITE, textColor))
    }

    /** A link button's focus: the button's focus colours while focused, else the link style. */
    @JvmStatic
    fun applyLinkFocusStyle(
        hasFocus: Boolean,
        button: Button,
        property: ButtonProperty?,
        textColor: String?,
        backgroundColor: String?
    ) {
        if (hasFocus && property != null) {
            applyFocusStyle(true, button, property)
        } else {
            applyLinkStyle(button, textColor, backgroundColor)
        }
    }

    /**
     * A filter button (letter range or purpose filter): focused it takes the button's focus
     * colours, selected the menu's active colours, else the button's own colours.
     */
    @JvmStatic
    fun applyFilterButtonStyle(
        hasFocus: Boolean,
        view: View,
        isSelected: Boolean,
        property: ButtonProperty?,
        menu: Dependencies?
    ) {
        val background: String?
        val text: String?
        when {
            hasFocus -> {
                background = property?.focusColor
                text = property?.focusTextColor
            }
            isSelected -> {
                background = menu?.activeColor
                text = menu?.activeTextColor
            }
            else -> {
                background = property?.color
                text = property?.textColor
            }
        }
        view.backgroundTintList = ColorStateList.valueOf(ColorUtils.parseColor(Color.GRAY, background))
        val textColor = ColorUtils.parseColor(Color.WHITE, text)
        if (view is Button) view.setTextColor(textColor)
        if (view is ImageView) view.imageTintList = ColorStateList.valueOf(textColor)
    }

    /**
     * Acts on a TV screen's close or continue-without-accepting control ([action], e.g.
     * "PREFERENCE_CENTER_CLOSE", "SDK_LIST_CONTINUE_WITHOUT_ACCEPTING"): the container shown by
     * [activity] closes the screen (code 23), or saves the consent as it stands and closes.
     */
    @JvmStatic
    fun handleUiAction(
        activity: FragmentActivity?,
        sdk: OTPublishersHeadlessSDK?,
        listener: UiEventListener?,
        action: String,
        holder: TvDataHolder
    ) {
        val container = activity?.supportFragmentManager?.findFragmentByTag("OT_TV_CONTAINER")
            as? TvParentContainerFragment ?: return
        if (container.sdk == null) container.sdk = sdk
        if (container.eventHandler == null) container.eventHandler = listener
        if (action.endsWith("CONTINUE_WITHOUT_ACCEPTING")) {
            val screen = if (action.startsWith("SDK_LIST")) "SDKList" else "Preference Center"
            container.sendEventAsync(2, "$screen - Continue Without Accepting")
        } else {
            container.onButtonClicked(23)
        }
    }
}
