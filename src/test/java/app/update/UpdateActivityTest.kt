package app.update

import android.content.Intent
import android.os.Looper
import it.dorrelix.betting.UpdateActivity
import java.io.File
import kotlinx.coroutines.Job
import localserver.LocalServer
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.Rule
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class UpdateActivityTest {
    @get:Rule
    val folder = TemporaryFolder()
    private lateinit var server: LocalServer

    private fun download(name: String): UpdateActivity {
        server = LocalServer(folder.root, true)
        val intent = Intent().putExtra("url", server.url(name))
        val activity = Robolectric.buildActivity(UpdateActivity::class.java, intent).setup().get()
        // the download hands its progress to the main thread: run that thread's looper until it ends
        val end = System.currentTimeMillis() + 10_000
        while (activity.scope.coroutineContext[Job]!!.children.any { it.isActive } && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    @After
    fun stop() = server.stop()

    @Test
    fun downloadsTheApkWithProgressAndHandsItToTheInstaller() {
        val apk = ByteArray(100_000) { (it * 31).toByte() }
        folder.newFile("update.apk").writeBytes(apk)

        val activity = download("update.apk")

        assertArrayEquals(apk, File(activity.externalCacheDir, "update.apk").readBytes())
        assertEquals(100, activity.binding.content.progress)
        assertEquals("Downloading the update… 100%", activity.binding.rootView.text.toString())
        val installer = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, installer.action)
        assertEquals("application/vnd.android.package-archive", installer.type)
        assertEquals("content", installer.data!!.scheme)
        assertTrue(installer.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION != 0)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun aMissingFileShowsTheDownloadError() {
        val activity = download("missing.apk")

        assertEquals("The update could not be downloaded.", activity.binding.rootView.text.toString())
        assertEquals(null, shadowOf(activity).nextStartedActivity)
    }
}
