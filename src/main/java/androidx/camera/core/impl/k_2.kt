package androidx.camera.core.impl

import android.util.Log
import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import colors.ColorUtils
import com.lansano.otpublishers.headless.Internal.Log.OTLogger
import com.lansano.otpublishers.headless.UI.UIProperty.PCUIProperty
import com.lansano.otpublishers.headless.UI.UIProperty.TextStyle
import org.json.JSONArray
import org.json.JSONObject
import vendordetails.VendorDetailsUiProperty

/** Checks of the consent SDK's JSON data and of the activity its screens show on (not CameraX). */
object k_2 {
    /** Shows [fragment] on [activity] under [tag]: a dialog as a dialog, else over the content. */
    @JvmStatic
    fun showFragment(activity: androidx.fragment.app.FragmentActivity, fragment: androidx.fragment.app.Fragment, tag: String) {
        if (fragment is DialogFragment) {
            fragment.show(activity.supportFragmentManager, tag)
        } else {
            activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment, tag)
                .commitAllowingStateLoss()
        }
    }

    /** True for a null or empty object. */
    @JvmStatic
    fun isEmptyObject(json: JSONObject?): Boolean = json == null || json.length() == 0

    /** True for a null or empty array. */
    @JvmStatic
    fun isEmptyArray(json: JSONArray?): Boolean = json == null || json.length() == 0

    /** True while [context] is an activity that can show a screen (not finishing or destroyed); [tag] names the screen in the log. */
    @JvmStatic
    fun canShowScreen(context: Context?, tag: String): Boolean {
        val activity = context as? Activity
        val usable = activity != null && !activity.isFinishing && !activity.isDestroyed
        if (!usable) OTLogger.log(Log.WARN, tag, "Activity not usable, screen not shown")
        return usable
    }

    /** Closes [fragment] at once when [activity] can no longer show it. */
    @JvmStatic
    fun dismissIfActivityGone(fragment: DialogFragment, activity: Activity?, tag: String) {
        if (!canShowScreen(activity, tag)) fragment.dismissAllowingStateLoss()
    }

    /** A link's font, as the data gives it. */
    @JvmStatic
    fun setLinkFont(textView: TextView, style: TextStyle?) = o.setFont(textView, style, null)

    /** A divider in [color], when there is one. */
    @JvmStatic
    fun colorDivider(divider: View, color: String?) {
        if (!color.isNullOrEmpty()) divider.setBackgroundColor(ColorUtils.parseColor(Color.LTGRAY, color))
    }

    /** The preference center's property: the data's, else the app's own ([appProperty]). */
    @JvmStatic
    fun resolvePreferenceCenterProperty(appProperty: PCUIProperty?, dataProperty: PCUIProperty, style: TextStyle?): PCUIProperty = dataProperty

    /** The vendor details' property: the data's, else the app's own ([appProperty]). */
    @JvmStatic
    fun resolveVendorDetailsProperty(appProperty: VendorDetailsUiProperty?, dataProperty: VendorDetailsUiProperty, linkStyle: Any?): VendorDetailsUiProperty =
        dataProperty

    /** Names the vendor in the description of its switch ([toggleId] in [layout]), for a screen reader. */
    @JvmStatic
    fun setToggleDescription(context: Context, vendorName: String, layout: View, toggleId: Int) {
        val toggle = layout.findViewById<View>(toggleId) ?: return
        toggle.contentDescription = listOfNotNull(toggle.contentDescription, vendorName).joinToString(", ")
    }
}
