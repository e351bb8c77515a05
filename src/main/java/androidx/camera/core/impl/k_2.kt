package androidx.camera.core.impl

import android.app.Activity
import android.content.Context
import androidx.fragment.app.DialogFragment
import com.lansano.otpublishers.headless.Internal.Log.OTLogger
import org.json.JSONArray
import org.json.JSONObject

/** Checks of the consent SDK's JSON data and of the activity its screens show on (not CameraX). */
object k_2 {
    /** True for a null or empty object. */
    @JvmStatic
    fun X(json: JSONObject?): Boolean = json == null || json.length() == 0

    /** True for a null or empty array. */
    @JvmStatic
    fun W(json: JSONArray?): Boolean = json == null || json.length() == 0

    /** True while [context] is an activity that can show a screen (not finishing or destroyed); [tag] names the screen in the log. */
    @JvmStatic
    fun V(context: Context?, tag: String): Boolean {
        val activity = context as? Activity
        val usable = activity != null && !activity.isFinishing && !activity.isDestroyed
        if (!usable) OTLogger.c(5, tag, "Activity not usable, screen not shown")
        return usable
    }

    /** Closes [fragment] at once when [activity] can no longer show it. */
    @JvmStatic
    fun P(fragment: DialogFragment, activity: Activity?, tag: String) {
        if (!V(activity, tag)) fragment.dismissAllowingStateLoss()
    }
}
