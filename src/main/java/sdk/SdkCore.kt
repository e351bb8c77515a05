package sdk

import android.app.Activity
import android.app.Application
import android.os.Bundle
import app.dispatch.MultiCallback
import app.task.TaskRunnable
import base.LazyRef
import com.dortatix.android.main.sdk_configs.ConfigsFetcher
import config.ConfigLoader
import java.lang.ref.WeakReference
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicBoolean
import settings.SdkSettings
import storage.ModelRepository

/**
 * The config SDK of the process: its activity-lifecycle dispatcher, session tracker, model store and config fetcher;
 * whether a config was applied, its tenant and the applied config's [store].
 */
class SdkCore(@JvmField val context: Application, @JvmField val settings: SdkSettings, identifier: String?) {
    /**
     * Hands the Application's activity callbacks on to the listeners it holds weakly: creation, start and resume to
     * [primaryListeners], the rest to [secondaryListeners].
     */
    class LifecycleDispatcher : Application.ActivityLifecycleCallbacks {
        @JvmField
        val primaryListeners: MutableList<WeakReference<Application.ActivityLifecycleCallbacks>> = ArrayList()

        @JvmField
        val secondaryListeners: MutableList<WeakReference<Application.ActivityLifecycleCallbacks>> = ArrayList()

        private fun each(listeners: List<WeakReference<Application.ActivityLifecycleCallbacks>>, call: (Application.ActivityLifecycleCallbacks) -> Unit) =
            listeners.toList().forEach { it.get()?.let(call) }

        override fun onActivityCreated(activity: Activity, state: Bundle?) = each(primaryListeners) { it.onActivityCreated(activity, state) }
        override fun onActivityStarted(activity: Activity) = each(primaryListeners) { it.onActivityStarted(activity) }
        override fun onActivityResumed(activity: Activity) = each(primaryListeners) { it.onActivityResumed(activity) }
        override fun onActivityPaused(activity: Activity) = each(secondaryListeners) { it.onActivityPaused(activity) }
        override fun onActivityStopped(activity: Activity) = each(secondaryListeners) { it.onActivityStopped(activity) }
        override fun onActivitySaveInstanceState(activity: Activity, state: Bundle) = each(secondaryListeners) { it.onActivitySaveInstanceState(activity, state) }
        override fun onActivityDestroyed(activity: Activity) = each(secondaryListeners) { it.onActivityDestroyed(activity) }
    }

    /** Counts the started activities: a session begins when the first starts and ends when the last stops. */
    class SessionTracker : Application.ActivityLifecycleCallbacks {
        @Volatile
        var startedActivities = 0
            private set

        @Volatile
        var sessions = 0
            private set

        override fun onActivityStarted(activity: Activity) {
            if (startedActivities++ == 0) sessions++
        }

        override fun onActivityStopped(activity: Activity) {
            if (startedActivities > 0) startedActivities--
        }

        override fun onActivityCreated(activity: Activity, state: Bundle?) {}
        override fun onActivityResumed(activity: Activity) {}
        override fun onActivityPaused(activity: Activity) {}
        override fun onActivitySaveInstanceState(activity: Activity, state: Bundle) {}
        override fun onActivityDestroyed(activity: Activity) {}
    }

    @JvmField
    val lifecycleDispatcher = LifecycleDispatcher()

    @JvmField
    val sessionTracker = SessionTracker()

    /** The background thread of the SDK's steps. */
    @JvmField
    val executor: ExecutorService = Executors.newSingleThreadExecutor()

    /** The saved models (a LazyRef of a ModelRepository). */
    @JvmField
    val models = LazyRef { ModelRepository(context) }

    @JvmField
    val fetcher = ConfigsFetcher(models)

    @JvmField
    val loader = ConfigLoader(context, settings, identifier, models)

    @JvmField
    val configured = AtomicBoolean(false)

    @JvmField
    var tenantInfo = TenantInfo()

    @JvmField
    val store = ConfigStore()

    /** Which tenant the SDK works for. */
    class TenantInfo(@JvmField var tenantId: Int = 0)

    /** Keeps the applied configs and the registrations made, on its own [executor]. */
    class ConfigStore {
        @JvmField
        val executor: ExecutorService = Executors.newSingleThreadExecutor()

        @JvmField
        var configs: Any? = null

        @JvmField
        var prepared = false

        @JvmField
        val registrations: MutableList<Any?> = java.util.concurrent.CopyOnWriteArrayList()

        fun prepare() {
            prepared = true
        }
    }

    fun updateTenant(tenant: TenantInfo) {
        tenantInfo = tenant
    }

    companion object {
        @JvmStatic
        lateinit var instance: SdkCore

        /**
         * Starts the SDK: registers its lifecycle dispatcher (kind 3), then on its thread saves the device and
         * user-agent models (kind 11) and fetches the config from the CDN (the fetcher's kind), which the core's
         * MultiCallback, the fetcher's listener, applies.
         */
        @JvmStatic
        fun initialize(application: Application, settings: SdkSettings, identifier: String?): SdkCore {
            val core = SdkCore(application, settings, identifier)
            instance = core
            core.fetcher.listeners.add(MultiCallback(core, 0))
            TaskRunnable(application, 3).run()
            core.executor.execute(TaskRunnable(core.loader, 11))
            core.executor.execute(TaskRunnable(core.fetcher, ConfigsFetcher.FETCH))
            return core
        }
    }
}
