package app.telemetry2

import app.core.AnalyticsEvent
import app.core.AppState
import app.core.EventUploader
import app.crypto.KeyEncryptor
import app.core.EventBuilder
import app.customvar.ConfigurableCache
import app.customvar.StartTask
import app.logging.Logger2
import app.startup.Startup
import app.store.ConsentStore
import com.lansano.otpublishers.headless.Internal.Helper.i_2
import java.security.SecureRandom
import javax.crypto.KeyGenerator
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec
import app.telemetry.PipelineStage
import app.telemetry.ScreenNumberThrottle
import app.tracking.TrackingPolicy
import java.util.concurrent.Executors
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

/**
 * The analytics events' way out: each builder passes the tracking gate, is stamped with its user,
 * built, processed, and its upload form is handed to the upload path ([PipelineStage] 0 to 4), one
 * after the other on the pipeline's own thread.
 */
class AnalyticsPipeline(
    @JvmField val trackingStateManager: TrackingPolicy,
    @JvmField val userIdTransformer: UserIdTransformer?,
    /** Where the collected API errors go. */
    @JvmField val store: ConsentStore,
    keyEncryptor: KeyEncryptor,
    /** Holds back events of the types it limits past 20 per screen view; none with no throttle. */
    @JvmField val throttle: ScreenNumberThrottle? = null,
) {
    /** The count of API errors of the current screen view. */
    @JvmField
    val ctx = Context()

    /** How API errors' texts are brought to their limits, and how their bodies are encrypted. */
    @JvmField
    val dispatchHandler = Dispatch(StateUpdater(), encryptor(keyEncryptor, store))

    @JvmField
    val dependencies = Dependencies(PerfTimer())

    @JvmField
    val logger = Logger2("AnalyticsPipeline")

    /** Whether the app-start event (type 0) may still pass. */
    @JvmField
    @Volatile
    var firstEvent = true

    private val scope = CoroutineScope(
        SupervisorJob() + Executors.newSingleThreadExecutor { Thread(it, "AnalyticsPipeline").apply { isDaemon = true } }
            .asCoroutineDispatcher()
    )

    private val stages: FlowCollector<Any?> =
        (4 downTo 0).fold(FlowCollector<Any?> {}) { next, stage -> PipelineStage(next, this, stage) }

    /** An API call of the app: collected as an API error if it is one. */
    fun sendEvent(event: NetworkEvent) {
        val session = AppState.instance?.session ?: return
        val apiEvent = ApiEvent(
            source = event.apiSource,
            endpoint = event.url,
            method = event.method,
            statusCode = event.statusCode,
            timestamp = event.timestamp,
            requestDuration = event.responseTime - event.requestTime,
            requestBody = event.requestBody,
            responseBody = event.responseBody,
            requestHeaders = event.requestHeaders?.let(::headers),
            responseHeaders = event.responseHeaders?.let(::headers),
            sessionId = session.sessionId,
            sequence = session.screenNumber,
        )
        ApiErrorCollector(this, apiEvent).collect()
    }

    /** Sends the analytics events waiting, before an API error is sent. */
    fun flushBuffers() = EventUploader.instance.flush()

    /** A limit of API-error collection was passed: counted in the SDK's telemetry. */
    fun report(name: String, size: Long, limit: Long) {
        logger.warn("$name: $size > $limit")
        Startup.telemetryService?.count(name)
    }

    fun process(event: AnalyticsEvent): AnalyticsEvent {
        event.logDescription()
        return event
    }

    fun dispatch(builder: EventBuilder) {
        scope.launch {
            try {
                stages.emit(builder)
            } catch (e: RuntimeException) {
                // A builder that a stage drops (as null) ends here.
                logger.log("Event of type ${builder.type} not sent: ${e.message}")
            }
        }
    }

    class Context {
        @JvmField
        var apiErrorCount = 0
    }

    class Dispatch(@JvmField val stateUpdater: Any, @JvmField val api: Any)

    class Dependencies(@JvmField val perfTimer: PerfTimer)

    companion object {
        /** The running SDK's pipeline. */
        @JvmStatic
        val instance: AnalyticsPipeline
            get() = checkNotNull(AppState.instance) { "Solraren SDK is not started" }.analyticsPipeline

        private fun headers(headers: Map<String, String>) =
            headers.entries.joinToString("\n") { "${it.key}: ${it.value}" }.encodeToByteArray()

        /** An AES key and IV of this process, whose key the project's public key encrypts. */
        private fun encryptor(keyEncryptor: KeyEncryptor, store: ConsentStore): i_2 {
            val key = SecretKeySpec(KeyGenerator.getInstance("AES").apply { init(256) }.generateKey().encoded, "AES")
            val iv = IvParameterSpec(ByteArray(16).also(SecureRandom()::nextBytes))
            return i_2(i_2(null, iv, key), keyEncryptor, store)
        }

        @JvmField
        val nameSanitizer: StartTask = ConfigurableCache(0)

        @JvmField
        val valueSanitizer: StartTask = ConfigurableCache(1)
    }
}
