package com.solraren.android.api.bridge.xpf

/** The tracking state that the SDK reports to the bridges after each tracking command. */
data class SDKState(val isOptIn: Boolean, val isTracking: Boolean)
