package app.telemetry

import kotlin.coroutines.CoroutineContext

/** A view's host: the capture pipeline its capture jobs run on. */
class ViewHost(val pipeline: Any?)

/** Where a host's captures run ([dispatcher]). */
class AnalyticsPipeline(val dispatcher: CoroutineContext)

/** Captures a view group's window as a bitmap. */
typealias ViewGroupCapture = BitmapProvider
