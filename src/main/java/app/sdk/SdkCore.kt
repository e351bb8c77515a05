package app.sdk

import android.content.Context
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicBoolean

/** The config SDK's core: whether configs were applied, its tenant, settings and config [store]. */
class SdkCore(@JvmField val context: Context, @JvmField val settings: Any?) {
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
}
