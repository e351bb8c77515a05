package com.dortatix.android.optimobile

import android.content.Context
import org.json.JSONObject

/** Hears a press on an in-app message's deep-link button. */
interface InAppDeepLinkHandlerInterface {
    /** The press: the message's id, the button's deep-link data and the message's data. */
    class InAppButtonPress(val messageId: Int, val deepLinkData: JSONObject, val messageData: JSONObject?)

    fun handle(context: Context, inAppButtonPress: InAppButtonPress)
}
