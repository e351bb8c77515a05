package telemetry

/** An object whose @JavascriptInterface methods a WebView's page calls, by name, through the SDK's bridge. */
interface JsInterface
