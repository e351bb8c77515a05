package com.solraren.android.analytics.internal.features.clientmode.ui.developer

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import app.ui.consent.ClickDispatcher
import app.ui.consent.DeveloperEditorActionListener
import com.solraren.android.analytics.internal.features.deeplink.DeepLinkActivity
import it.dorrelix.betting.R

/**
 * The client mode's activation by hand: the user types the activation link that the deep link would open and
 * submits it (the keyboard's Go or the Activate button).
 */
class DeveloperActivationActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.solraren_developer_activation)
        val field = findViewById<EditText>(R.id.developer_activation_link)
        field.setOnEditorActionListener(DeveloperEditorActionListener(this))
        // The submit button does what the keyboard's Go does.
        findViewById<Button>(R.id.developer_activation_go).setOnClickListener(ClickDispatcher(0, this, field))
    }

    /** Opens the typed link as the deep link would be opened, and closes. */
    fun G(link: String) {
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(link.trim()), this, DeepLinkActivity::class.java))
        finish()
    }
}
