package com.dortatix.flutter

import android.content.Context
import app.plugin.EventDispatcher
import com.dortatix.android.optimobile.PushMessage

/** The Flutter plugin's side of push messages. */
object PushReceiver {
    /** A push message was opened through [actionId] (null for the message itself): tells Dart. */
    @JvmStatic
    fun a(context: Context, pushMessage: PushMessage, actionId: String?) {
        val data = HashMap<String, Any?>()
        data["id"] = pushMessage.id
        data["title"] = pushMessage.title
        data["message"] = pushMessage.message
        data["url"] = pushMessage.url
        data["actionId"] = actionId
        EventDispatcher.pushEvents.send(mapOf("type" to "push.opened", "data" to data))
    }
}
