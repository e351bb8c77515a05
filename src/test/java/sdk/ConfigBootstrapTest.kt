package sdk

import android.app.Application
import java.io.File
import java.util.concurrent.TimeUnit
import localserver.LocalServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import settings.SdkSettings
import storage.ModelRepository

@RunWith(RobolectricTestRunner::class)
class ConfigBootstrapTest {
    @Test
    fun initializeSavesTheDeviceModelsAndFetchesTheConfigFromTheCdn() {
        val cdn = LocalServer(File("stubs/cdn"), false)
        try {
            val application = RuntimeEnvironment.getApplication() as Application
            val core = SdkCore.initialize(application, SdkSettings("betting", "android", cdn.url("mobilesdkconfig/")), "app-1")
            core.executor.submit {}.get(10, TimeUnit.SECONDS)

            val repository = core.store.value as ModelRepository
            val configuration = repository.find("ConfigurationModel")!!
            assertEquals(cdn.url("mobilesdkconfig/betting/android.json"), configuration.getString("configUrl"))
            assertEquals("Android", configuration.getString("os"))
            assertEquals("app-1", configuration.getString("identifier"))
            assertNotNull(repository.find("UserAgentModel")!!.getString("userAgent"))
            assertEquals(7, core.fetcher.configs!!.e())
            assertEquals(1, core.lifecycleDispatcher.primaryListeners.size)
        } finally {
            cdn.stop()
        }
    }
}
