package com.solraren.android.api.bridge.xpf

/** The cross-platform layers that register a bridge. */
enum class ExternalBridgeType {
    FLUTTER,
}
