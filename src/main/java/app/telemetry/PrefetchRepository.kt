package app.telemetry

import app.capture.config.CaptureConfig
import app.logging.Logger2
import app.prefs.FeatureFlagStore
import kotlinx.coroutines.CoroutineScope

/**
 * The client mode's long screenshot of the scroll container that a snapshot offers ([ScrollParams]), taken while its
 * dialog shows ([prefetch]); [snapshot], the last one.
 */
class PrefetchRepository {
    @Volatile
    var snapshot: JsonView? = null

    suspend fun prefetch(params: ScrollParams) {
        val container = ViewNode.of(params.scrollContainer)
        val deps = SnapshotDependencies(FeatureFlagStore(params.scrollContainer.context), null)
        val calculator = ItemVisibilityCalculator(deps, ViewSettings(container), container)
        snapshot = ScrollSnapshotRenderer(calculator, CaptureConfig(0), CaptureOptions(0.toByte(), 3), container).render()
        logger.info("Long snapshot taken of ${container.getClassName()}")
    }

    /** The long screenshot of [params], taken if given, else the last one (re-entered by its frame, FlushContinuation). */
    suspend fun flush(params: ScrollParams?, target: Any?, config: Any?, pending: Any?, index: Int, force: Boolean): JsonView? {
        if (params != null) prefetch(params)
        return snapshot
    }

    companion object {
        val logger = Logger2("PrefetchRepository")
    }
}

/** Mode 0 of ScrollPrefetchLambda: the long screenshot of [params]' container. */
class PrefetchMainTask(
    val repository: PrefetchRepository,
    val params: ScrollParams,
    val unused: Any?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = repository.prefetch(params)
}

/** The other modes: the tiles of [params]' container around its point. */
class ScrollMainTask(
    val repository: ScrollRepository,
    val params: ScrollParams,
    val unused: Any?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = repository.start(params.point, params)
}

/** The tiles of a tile capture, as they come; [errors], its failures. */
class TileSink : ResultSink {
    val tiles = mutableListOf<CaptureResult2>()
    val errors = mutableListOf<Throwable>()

    override fun send(result: CaptureResult2) {
        tiles += result
    }

    override fun onError(error: Throwable) {
        errors += error
    }
}
