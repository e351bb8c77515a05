package com.lansano.otpublishers.headless.cmp.ui.tv.adapters

import org.json.JSONObject

/** A TV list row as a posted selection (DispatchTask kind 5) reaches it: [f] shows the row's data at its position. */
class c_2(@JvmField val f: Target) {
    fun interface Target {
        fun N(data: JSONObject, position: Int)
    }
}
