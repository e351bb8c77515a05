package com.dortatix.android.optimobile

import android.content.Context

/** Hears the press of an action button of a push message. */
interface PushActionHandlerInterface {
    fun handle(context: Context, pushMessage: PushMessage, actionId: String?)
}
