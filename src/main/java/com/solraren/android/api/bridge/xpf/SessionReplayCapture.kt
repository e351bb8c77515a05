package com.solraren.android.api.bridge.xpf

/** What the SDK hands a bridge to capture session-replay frames with; no bridge here uses it. */
interface SessionReplayCapture
