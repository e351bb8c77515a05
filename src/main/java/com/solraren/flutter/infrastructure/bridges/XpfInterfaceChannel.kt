package com.solraren.flutter.infrastructure.bridges

/**
 * Names of the XpfInterface members that [XpfInterfaceBridgeImpl] calls by reflection.
 */
enum class XpfInterfaceChannel(val value: String) {
    REGISTER_EXTERNAL_BRIDGE("registerExternalBridge"),
    UNREGISTER_EXTERNAL_BRIDGE("unregisterExternalBridge"),
    REGISTER_WEBVIEW("registerWebView"),
    UNREGISTER_WEBVIEW("unregisterWebView"),
}
