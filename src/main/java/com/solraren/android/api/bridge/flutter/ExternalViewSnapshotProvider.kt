package com.solraren.android.api.bridge.flutter

/** The snapshot provider that the Flutter plugin registers for its surface view. */
interface ExternalViewSnapshotProvider : ExternalViewBridge
