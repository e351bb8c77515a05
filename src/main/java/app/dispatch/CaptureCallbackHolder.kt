package app.dispatch

/** Holds the capture callback that camera events are forwarded to. */
class CaptureCallbackHolder(@JvmField val callback: Any?)
