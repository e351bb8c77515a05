/*
 * Top-level factory lambdas, each building one value when invoked: loggers under fixed tags, an
 * initial recording status, the clock tick rate, an app id and modules found by reflection. Each
 * call creates a fresh object, and the reflective loaders return null instead of throwing when a
 * class or method is absent.
 */
@file:JvmName("ModuleFactory")

package app.telemetry

import android.system.Os
import android.system.OsConstants
import app.flags.FeatureFlags
import app.integrations.HeapIntegration
import app.logging.Logger2
import app.modules.SdkModule
import app.telemetry.RecordingStatus.RecordingBlocked

val networkAgentFactory: () -> Any = {
    Logger2("NetworkAgent")
}

/**
 * The flag is read at each call, so the status follows SessionReplayController.enabled at that
 * moment.
 */
val autoStartFactory: () -> Any = {
    if (SessionReplayController.enabled)
        RecordingStatus.RECORDING
    else
        RecordingBlocked(StopReason.AUTOSTART_DISABLED) // Status meaning autostart is disabled
}

/**
 * Returns the kernel's clock ticks per second as a Long, from the POSIX sysconf query.
 */
val performanceDataFactory: () -> Any = {
    Os.sysconf(OsConstants._SC_CLK_TCK)
}

val autoStartHelperFactory: () -> Any = {
    Logger2("AutoStartHelper")
}

val performanceStatFactory: () -> Any = {
    Logger2("PerformanceDataProviderStat")
}
/**
 * Yields null while FeatureFlags has no instance.
 */
val appIdProvider: () -> Any? = {
    FeatureFlags.instance?.appId
}

@JvmField
val javaModuleFactory: () -> Any = {
    JavaModule()
}

@JvmField
val webViewFactory: () -> Any = {
    Logger2("WebViewInjectionManager")
}

@JvmField
val defaultFactory: () -> Any = {
    EmptyHolder()
}

/**
 * Returns the Class object, or null when the app's appcompat lacks that nested class.
 */
val noSystemUiFlagViewClass: () -> Any? = {
    try {
        Class.forName("androidx.appcompat.widget.ActionBarOverlayLayout\$NoSystemUiLayoutFlagView")
    } catch (e: ClassNotFoundException) {
        null
    }
}

val remoteMaskingFactory: () -> Any = {
    Logger2("RemoteTextMaskingRuleCache")
}

val performanceAgentFactory: () -> Any = {
    Logger2("PerformanceAgent")
}

/**
 * Returns null on every path, and any Exception from loading or instantiating is caught and
 * logged.
 */
val composeModuleLoader: () -> Any? = {
    try {
        if (Class.forName("com.solraren.android.ComposeModule").asSubclass(SdkModule::class.java)
                .getDeclaredConstructor().newInstance() != null) {
            throw ClassCastException()
        }
    } catch (e: Exception) {
        LazyProvider.logger.log("Loading module failed: $e")
    }
    LazyProvider.logger.log("null loaded and started")
    null
}

/**
 * Heap counts as detected only if its class and all three getters resolve. Any lookup failure logs
 * the exception and yields null, so callers never get a partly filled HeapIntegration.
 */
val heapModuleLoader: () -> Any? = {
    var heap: HeapIntegration?
    try {
        val heapClass = Class.forName("io.heap.core.Heap")
        heap = HeapIntegration()
        heap.sessionIdMethod = heapClass.getDeclaredMethod("getSessionId")
        heap.userIdMethod = heapClass.getDeclaredMethod("getUserId")
        heap.environmentIdMethod = heapClass.getDeclaredMethod("getEnvironmentId")
    } catch (e: Exception) {
        LazyProvider.logger.log("Loading Heap module failed: $e")
        heap = null
    }
    if (heap != null) {
        LazyProvider.logger.log("Heap Detected and loaded: $heap")
    }
    heap
}
