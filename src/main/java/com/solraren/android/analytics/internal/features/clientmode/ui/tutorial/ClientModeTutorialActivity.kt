package com.solraren.android.analytics.internal.features.clientmode.ui.tutorial

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import app.ui.handlers.OnClickDispatcher
import it.dorrelix.betting.R

/** The client mode's tutorial screen: the explanation of long snapshots (OnClickDispatcher kind 4 is its close button). */
open class ClientModeTutorialActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.solraren_client_mode_tutorial)
        findViewById<android.view.View>(R.id.tutorial_close).setOnClickListener(OnClickDispatcher(this, 4))
    }

    /** Closes the tutorial. */
    fun G() = finish()
}
