package com.solraren.android.analytics.internal.features.clientmode.ui.developer

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.EditText
import app.ui.consent.DeveloperEditorActionListener
import com.solraren.android.analytics.internal.features.deeplink.DeepLinkActivity
import it.dorrelix.betting.R

/** The client mode's activation by hand: the user types the activation link that the deep link would open. */
class DeveloperActivationActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.solraren_developer_activation)
        findViewById<EditText>(R.id.developer_activation_link).setOnEditorActionListener(DeveloperEditorActionListener(this))
    }

    /** Opens the typed link as the deep link would be opened, and closes. */
    fun G(link: String) {
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(link.trim()), this, DeepLinkActivity::class.java))
        finish()
    }
}
