package com.lansano.otpublishers.headless.Internal.Helper

import android.content.Context
import com.lansano.otpublishers.headless.Internal.Preferences.ActiveProfilePreferences
import org.json.JSONArray
import org.json.JSONObject
import soltario.webconsent.ConsentHelper

/**
 * The consent of the universal-consent purposes' options (OT_CMP_UCP_DATA: purposes, their custom preferences and
 * those options, each with its consentStatus): the screen's choices are queued and [save] stores and broadcasts them.
 */
class UcPurposesDataHandler(private val context: Context) {
    /** Queued choices: purpose id -> option id -> opted in. */
    private val updates = JSONObject()

    private fun options(purpose: JSONObject): List<JSONObject> {
        val all = ArrayList<JSONObject>()
        val preferences = purpose.optJSONArray("customPreferences") ?: JSONArray()
        for (p in 0 until preferences.length()) {
            val options = preferences.getJSONObject(p).optJSONArray("options") ?: continue
            for (o in 0 until options.length()) all.add(options.getJSONObject(o))
        }
        return all
    }

    private fun purposes(data: JSONObject): JSONArray = data.optJSONObject("ucPurposesData")?.optJSONArray("purposes") ?: JSONArray()

    private fun stored(): JSONObject = com.bumptech.glide.e.f(ActiveProfilePreferences.current(context).getString("OT_CMP_UCP_DATA", ""))

    /** 1 when the option is opted in (queued, else as stored), 0 when out, -1 when unknown. */
    fun getConsentStatus(purposeId: String, optionId: String, customPreferenceId: String): Int {
        updates.optJSONObject(purposeId)?.let { if (it.has(optionId)) return if (it.getBoolean(optionId)) 1 else 0 }
        val purposes = purposes(stored())
        for (index in 0 until purposes.length()) {
            val purpose = purposes.getJSONObject(index)
            if (purpose.optString("id") != purposeId) continue
            val preferences = purpose.optJSONArray("customPreferences") ?: JSONArray()
            for (p in 0 until preferences.length()) {
                val preference = preferences.getJSONObject(p)
                val options = preference.optJSONArray("options") ?: continue
                if (preference.optString("id") != customPreferenceId) continue
                for (o in 0 until options.length()) {
                    val option = options.getJSONObject(o)
                    if (option.optString("id") == optionId) return option.optInt("consentStatus", -1)
                }
            }
        }
        return -1
    }

    /** Queues the choice of an option of a purpose, or of the purpose itself when [optionId] is null; [save] stores it. */
    fun updateConsent(optionId: String?, purposeId: String?, optedIn: Boolean) {
        if (purposeId == null) return
        (updates.optJSONObject(purposeId) ?: JSONObject().also { updates.put(purposeId, it) }).put(optionId ?: PURPOSE, optedIn)
    }

    /** Stores the queued choices in OT_CMP_UCP_DATA and broadcasts each purpose's changed options. */
    fun save() {
        if (updates.length() == 0) return
        val data = stored()
        val purposes = purposes(data)
        for (index in 0 until purposes.length()) {
            val purpose = purposes.getJSONObject(index)
            val chosen = updates.optJSONObject(purpose.optString("id")) ?: continue
            options(purpose).filter { chosen.has(it.optString("id")) }
                .forEach { it.put("consentStatus", if (chosen.getBoolean(it.optString("id"))) 1 else 0) }
            if (chosen.has(PURPOSE)) purpose.put("consentStatus", if (chosen.getBoolean(PURPOSE)) 1 else 0)
        }
        ActiveProfilePreferences.current(context).edit().putString("OT_CMP_UCP_DATA", data.toString()).apply()
        ConsentHelper(context, 0).broadcastUcpConsentChanges(JSONObject(updates.toString()))
        updates.keys().asSequence().toList().forEach { updates.remove(it) }
    }

    private companion object {
        /** The key of a purpose's own choice among its queued options. */
        const val PURPOSE = ""
    }
}
