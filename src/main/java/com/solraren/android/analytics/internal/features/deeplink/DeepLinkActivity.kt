package com.solraren.android.analytics.internal.features.deeplink

import android.app.Activity
import android.os.Bundle
import app.consent2.SinkPair
import app.flags.FeatureFlags
import app.telemetry.DeepLinkHelper

/** Opens the SDK's deep links (the client mode's activation link), then closes. */
class DeepLinkActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val helper = DeepLinkHelper(this, this, FeatureFlags.getInstance(application).configuration, SinkPair(this, null))
        intent?.data?.let(helper::handle)
        finish()
    }
}
