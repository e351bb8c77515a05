/*
 * Filters, caps and stores a single API error event, with a separate path for each of the two
 * event.source values it handles. A per-screenview counter in the tracker context is reset when
 * the stored screen number changes, and collection stops once the counter reaches 20. A "webview"
 * event with a status of 400 or more is normalized, truncated, sanitized and encrypted, then
 * validated and saved. A "native" event is mapped by an ApiEventMapper while the mapping time is
 * measured; slow mapping turns off body collection and is reported, and the saved event is also
 * recorded on the current XpfMessage session. Any other source value does nothing.
 */
package app.telemetry2

import app.core.AppState
import app.crypto.KeyEncryptor
import app.flags.FeatureFlags
import app.logging.LogLevel
import app.prefs.PreferenceKey
import app.store.ConsentStore
import app.telemetry.ApiErrorMessage
import app.telemetry.DeviceInfo
import app.telemetry3.ApiErrorCollectionDuration as PerfSample
import app.xpf.XpfMessage
import com.lansano.otpublishers.headless.Internal.Helper.i_2
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * Collects an API error event coming either from a WebView or from native code.
 *
 * @param tracker The shared analytics pipeline.
 * @param event The raw API event to collect.
 */
internal class ApiErrorCollector(
    private val tracker: AnalyticsPipeline,
    private val event: ApiEvent
) {
    fun collect() {
        val store = tracker.store as ConsentStore
        var session = store.session()
        val ctx = tracker.ctx
        // Reset the per-screenview counter once the screen number has changed
        if (session != null && session.preferences.getInt(PreferenceKey.SCREEN_NUMBER, 0) != session.currentScreenNumber) {
            ctx.apiErrorCount = 0
            // The session is read again after the reset, and the current screen number is stored
            // in it so later calls compare against the new screen.
            session = store.session()
            if (session != null) {
                session.currentScreenNumber = session.preferences.getInt(PreferenceKey.SCREEN_NUMBER, 0)
            }
        }
        // The limit is checked after the reset. For example, if the count is 20 on screen 3 and an
        // event arrives on screen 4, the count drops to 0 and collection goes ahead.
        if (ctx.apiErrorCount >= 20) {
            tracker.logger.e(
                "Limit of 20 API errors per screenview has been reached for the " +
                "current screenview. API Error collection is paused until next screenview"
            )
            return
        }

        when (event.source) {
            "webview" -> {
                val dispatcher = tracker.dispatchHandler
                // A webview event with a status below 400 becomes null and is dropped at the
                // validity check.
                val app = if (event.statusCode >= 400) {
                    val ep = event.endpoint
                    // Both the normalized endpoint and the debug info are derived from the
                    // original endpoint value ep.
                    var aw = event.copy(
                        endpoint = EndpointUtils.normalizeEndpoint(ep),
                        debugInfo = EndpointUtils.extractDebugInfo(ep)
                    )
                    val updater = dispatcher.stateUpdater as StateUpdater
                    val requestBody = updater.sanitize(StateUpdater.truncate(aw.requestBody, 64000L, "…"))
                    val respBody = aw.responseBody
                    // The response body is copied to at most 1048576 elements before it is
                    // truncated, and a null body stays null.
                    val respCopy = if (respBody != null) respBody.copyOf(minOf(respBody.size, 1048576)) else null
                    val responseBody = updater.sanitize(StateUpdater.truncate(respCopy, 5000L, "…"))
                    val debugInfo = updater.sanitize(StateUpdater.truncate(aw.debugInfo, 2000L, "…"))
                    // Headers are truncated with an empty suffix and are not passed through
                    // sanitize, unlike the bodies and the debug info.
                    aw = aw.copy(
                        requestBody = requestBody,
                        responseBody = responseBody,
                        requestHeaders = StateUpdater.truncate(aw.requestHeaders, 8000L, ""),
                        responseHeaders = StateUpdater.truncate(aw.responseHeaders, 8000L, ""),
                        debugInfo = debugInfo
                    )

                    // Encrypt the payloads and attach the key material needed to decrypt them
                    val api = dispatcher.api as i_2
                    val encryptedRequestBody = api.r(aw.requestBody)
                    val encryptedResponseBody = api.r(aw.responseBody)
                    val encryptedRequestHeaders = api.r(aw.requestHeaders)
                    val encryptedResponseHeaders = api.r(aw.responseHeaders)
                    val encryptedDebugInfo = api.r(aw.debugInfo)
                    val keyHolder = api.b as i_2
                    val iv = (keyHolder.c as IvParameterSpec).iv
                    val encoded = (keyHolder.d_3 as SecretKeySpec).encoded
                    val encryptedKey = (api.c as KeyEncryptor).encryptKey(encoded)
                    // keyVersion falls back to 0 when the configuration, its settings or the key
                    // version is missing.
                    val keyVersion = (api.d_3 as ConsentStore).configuration()?.settings()?.encryptionKeyVersion?.toLong() ?: 0L
                    aw.copy(
                        requestBody = encryptedRequestBody,
                        responseBody = encryptedResponseBody,
                        requestHeaders = encryptedRequestHeaders,
                        responseHeaders = encryptedResponseHeaders,
                        debugInfo = encryptedDebugInfo,
                        iv = iv,
                        encryptedKey = encryptedKey,
                        keyVersion = keyVersion
                    )
                } else {
                    null
                }
                // An invalid event or one below 400 returns without flushing and without counting
                // toward the limit.
                if (app == null || !ApiEventValidator.isValid(app)) return

                // Buffers are flushed before the save, and the counter increases only after the
                // save.
                tracker.flushBuffers()
                store.save(app)
                ctx.apiErrorCount = ctx.apiErrorCount + 1
            }
            "native" -> {
                val renderContext = event
                // A native event is kept only when it is valid, the current app session is active
                // and the api_errors flag is on; otherwise nothing is recorded or counted.
                if (ApiEventValidator.isValid(renderContext) &&
                    AppState.current?.session?.isActive == true &&
                    FeatureFlags.isEnabled(FeatureFlags.current, "api_errors")
                ) {
                    val dependencies = tracker.dependencies
                    val mapper = ApiEventMapper(dependencies)
                    val perfTimer = dependencies.perfTimer
                    val clock = perfTimer.clock
                    // The clock is read just before and just after mapping, so collectionTime
                    // covers only the mapper call.
                    val collectStartMs = clock().toLong()
                    val ae = mapper.invoke(renderContext, perfTimer.enableBodyCollection)
                    val collectionTime = clock().toLong() - collectStartMs
                    perfTimer.logger.e("API Processing took ${collectionTime}ms")
                    if (collectionTime > 50) {
                        // Body collection is switched off only once, because the warning branch is
                        // skipped after the flag becomes false, while the duration sample below is
                        // still tracked on every slow call.
                        if (perfTimer.enableBodyCollection) {
                            perfTimer.enableBodyCollection = false
                            perfTimer.logger.e("API Processing disabling body attribute collection")
                            // The duration is bucketed: 60 ms gives 1, 85 ms gives 2 and 150 ms
                            // gives 3.
                            val durationLevel = when {
                                collectionTime < 70 -> 1
                                collectionTime < 100 -> 2
                                else -> 3
                            }
                            perfTimer.reporter.logger.log(
                                LogLevel.WARN,
                                "Disabling body attributes collection due to high impact",
                                mapOf(
                                    "endpoint" to renderContext.endpoint,
                                    "processDuration" to collectionTime,
                                    "requestBodySize" to (renderContext.requestBody?.size ?: 0),
                                    "responseBodySize" to (renderContext.responseBody?.size ?: 0),
                                    "durationLevel" to durationLevel
                                )
                            )
                        }
                        val durationScale = PerfTimer.scale(collectionTime, 50L)
                        // The request and response budgets stay null when mapping returned null or
                        // when the duration is absent.
                        val requestBudget = ae?.requestDuration?.let { PerfTimer.scale(it, 20000L) }
                        val responseBudget = ae?.responseDuration?.let { PerfTimer.scale(it, 20000L) }
                        // Tracking is skipped when Startup.telemetryService is null.
                        app.startup.Startup.telemetryService?.track(
                            PerfSample(collectionTime, durationScale, requestBudget, responseBudget),
                            "api_error_collection_duration"
                        )
                    }
                    // A null mapping result is still timed and reported above, but nothing is
                    // saved or counted.
                    if (ae == null) return

                    tracker.flushBuffers()
                    val sc = ae.statusCode
                    val m = ae.method
                    val e = ae.endpoint
                    tracker.logger.i("API Error - $sc $m $e")
                    store.save(ae)
                    val curMsg = XpfMessage.current
                    if (curMsg != null) {
                        val eventSession = curMsg.session
                        if (eventSession != null) {
                            // An ApiErrorMessage is built from the session's device info and
                            // filled from the saved event. It is recorded only when both
                            // XpfMessage.current and its session exist.
                            val device = DeviceInfo.createDeviceInfoFor(eventSession.deviceInfo, 21) as ApiErrorMessage
                            device.method = m
                            device.endpoint = e
                            device.statusCode = sc
                            device.errorType = ae.errorType
                            device.errorMessage = ae.errorMessage
                            device.source = ae.source
                            device.sessionId = ae.sessionId
                            device.sequence = ae.sequence
                            eventSession.sink.record(device)
                        }
                    }
                    // The counter increases after every save, whether or not a session message was
                    // recorded.
                    ctx.apiErrorCount = ctx.apiErrorCount + 1
                }
            }
        }
    }
}
