package com.lansano.otpublishers.headless.UI.fragment

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import org.json.JSONObject

/**
 * An illustration's details (ClickDispatcher kinds 3 and the last): [h0] is the illustration's data, whose
 * "illustrations" lines the dialog lists under its name; [l], [g] and [m] are what its list handed on.
 */
class r_2 : DialogFragment() {
    @JvmField
    var l: Any? = null

    @JvmField
    var h0: JSONObject? = null

    @JvmField
    var g: Any? = null

    @JvmField
    var m: Any? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val data = h0 ?: JSONObject()
        val lines = data.optJSONArray("illustrations")
        val text = (0 until (lines?.length() ?: 0)).joinToString("\n\n") { lines!!.optString(it) }
        return AlertDialog.Builder(requireContext())
            .setTitle(data.optString("name"))
            .setMessage(text)
            .setPositiveButton(android.R.string.ok, null)
            .create()
    }
}
