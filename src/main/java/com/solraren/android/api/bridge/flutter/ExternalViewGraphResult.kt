package com.solraren.android.api.bridge.flutter

/** Receives the view graph that an [ExternalViewBridge] took. */
interface ExternalViewGraphResult
