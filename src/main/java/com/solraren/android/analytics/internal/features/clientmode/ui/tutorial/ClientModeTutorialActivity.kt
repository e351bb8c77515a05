package com.solraren.android.analytics.internal.features.clientmode.ui.tutorial

import androidx.appcompat.app.AppCompatActivity

/** The client mode's tutorial screen (OnClickDispatcher kind 4 is its close button). */
open class ClientModeTutorialActivity : AppCompatActivity() {
    /** Closes the tutorial. */
    fun G() = finish()
}
