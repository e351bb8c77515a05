package sdk

import android.app.Application
import app.logger.LogLevel
import app.logger.LogManager
import com.dortatix.android.main.sdk_configs.configs.Configs
import java.io.File
import java.util.concurrent.TimeUnit
import localserver.LocalServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import settings.SdkSettings
import storage.ModelRepository

@RunWith(RobolectricTestRunner::class)
class ConfigBootstrapTest {
    /** Starts the SDK against the CDN's replacement with the config [name] and waits for its steps. */
    private fun start(name: String, cdn: LocalServer): SdkCore {
        LogManager.level = LogLevel.VERBOSE
        val application = RuntimeEnvironment.getApplication() as Application
        val core = SdkCore.initialize(application, SdkSettings("betting", name, cdn.url("mobilesdkconfig/")), "app-1")
        core.executor.submit {}.get(10, TimeUnit.SECONDS)
        core.store.executor.submit {}.get(10, TimeUnit.SECONDS)
        return core
    }

    @Test
    fun initializeSavesTheDeviceModelsAndAppliesTheConfigFromTheCdn() {
        val cdn = LocalServer(File("stubs/cdn"), false)
        try {
            val core = start("android", cdn)

            val repository = core.models.value as ModelRepository
            val configuration = repository.find("ConfigurationModel")!!
            assertEquals(cdn.url("mobilesdkconfig/betting/android.json"), configuration.getString("configUrl"))
            assertEquals("Android", configuration.getString("os"))
            assertEquals("app-1", configuration.getString("identifier"))
            assertNotNull(repository.find("UserAgentModel")!!.getString("userAgent"))
            assertEquals(1, core.lifecycleDispatcher.primaryListeners.size)
            assertEquals(listOf(7, LogLevel.ERROR), listOf(core.tenantInfo.tenantId, LogManager.level))
            assertEquals(7, (core.store.configs as Configs).e())
        } finally {
            cdn.stop()
        }
    }

    @Test
    fun aConfigThatIsNotFoundLeavesAllAsItWas() {
        val cdn = LocalServer(File("stubs/cdn"), false)
        try {
            val core = start("missing", cdn)

            assertEquals(listOf(0, LogLevel.VERBOSE), listOf(core.tenantInfo.tenantId, LogManager.level))
            assertNull(core.store.configs)
            assertNull(core.fetcher.configs)
        } finally {
            cdn.stop()
        }
    }
}
