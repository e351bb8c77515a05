// Stand-in for the WorkManager library (androidx.work), of which the version that the merged classes were built
// against (2.9, with coroutine constraint watching) is not served; the served 2.8.1 keeps these members private.
// Only the members that the code calls, under the names it calls them by; no work is scheduled by it.
package androidx.work

import android.content.Context
import android.util.Log
import async.PendingResult
import futures.ResultFuture
import java.util.UUID
import java.util.concurrent.Executor
import kotlinx.coroutines.Job

/** WorkManager's logger: tags get the "WM-" prefix. */
open class Logger(@JvmField val level: Int) {
    open fun debug(tag: String, message: String) {
        if (level <= Log.DEBUG) Log.d(tag, message)
    }

    open fun error(tag: String, message: String) {
        if (level <= Log.ERROR) Log.e(tag, message)
    }

    companion object {
        private val logger = Logger(Log.INFO)

        @JvmStatic
        fun tagWithPrefix(tag: String): String {
            val prefixed = "WM-$tag"
            return if (prefixed.length > 23) prefixed.substring(0, 23) else prefixed
        }

        @JvmStatic
        fun get(): Logger = logger
    }
}

/** The logcat logger, reached as t_2.d(): a(tag, message) logs at debug level, b(tag, message) at error level. */
class t_2(@JvmField val a: Int) {
    fun a(tag: String, message: String) {
        if (a <= Log.DEBUG) Log.d(tag, message)
    }

    fun b(tag: String, message: String) {
        if (a <= Log.ERROR) Log.e(tag, message)
    }

    companion object {
        private val instance = t_2(Log.INFO)

        @JvmStatic
        fun d(): t_2 = instance
    }
}

/** A worker's result. */
open class WorkResult

/** The failure result. */
class o : WorkResult()

/** The retry result. */
class p : WorkResult()

/** A worker's input values. */
class Data(private val values: Map<String, Any?>) {
    /** The string stored under [key], or null. */
    fun c(key: String): String? = values[key] as? String
}

/** What a worker is created with. */
class WorkerParameters(@JvmField val id: UUID, @JvmField val inputData: Data, @JvmField val backgroundExecutor: Executor)

/** A worker that can be started. */
abstract class s_2(val applicationContext: Context, private val parameters: WorkerParameters) {
    val id: UUID get() = parameters.id
    val inputData: Data get() = parameters.inputData
    val backgroundExecutor: Executor get() = parameters.backgroundExecutor

    abstract fun startWork(): PendingResult
}

/** Creates workers by class name. */
open class WorkerFactory {
    /** The worker of [className], made by its (Context, WorkerParameters) constructor, or null. */
    fun a(context: Context, className: String, parameters: WorkerParameters): s_2? = try {
        Class.forName(className).asSubclass(s_2::class.java)
            .getDeclaredConstructor(Context::class.java, WorkerParameters::class.java)
            .newInstance(context, parameters)
    } catch (e: ReflectiveOperationException) {
        null
    }
}

/** A worker whose work is a coroutine: a is its job, b its result future. */
abstract class CoroutineWorker(context: Context, parameters: WorkerParameters) : s_2(context, parameters) {
    @JvmField
    val a: Job = Job()

    @JvmField
    val b: ResultFuture = ResultFuture()
}
