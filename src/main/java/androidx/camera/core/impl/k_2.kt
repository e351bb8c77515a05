package androidx.camera.core.impl

import org.json.JSONArray
import org.json.JSONObject

/** Checks of the consent SDK's JSON data (not CameraX). */
object k_2 {
    /** True for a null or empty object. */
    @JvmStatic
    fun X(json: JSONObject?): Boolean = json == null || json.length() == 0

    /** True for a null or empty array. */
    @JvmStatic
    fun W(json: JSONArray?): Boolean = json == null || json.length() == 0
}
