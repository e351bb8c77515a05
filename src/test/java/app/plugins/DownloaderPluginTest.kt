package app.plugins

import downloader.DownloadDatabase
import io.flutter.embedding.engine.FlutterEngineCache
import io.flutter.embedding.engine.dart.DartExecutor
import io.flutter.plugin.common.StandardMethodCodec
import io.flutter.view.FlutterCallbackInformation
import it.dorrelix.betting.MainActivity
import it.dorrelix.betting.Start
import java.io.File
import localserver.LocalServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DownloaderPluginTest {
    @get:Rule
    val folder = TemporaryFolder()
    private lateinit var server: LocalServer

    @After
    fun stop() {
        server.stop()
        DartExecutor.isolateStarter = null
    }

    @Test
    fun aTaskIsRecordedDownloadedAndReportedToDart() {
        val files = folder.newFolder("files")
        File(files, "data.bin").writeBytes(ByteArray(50_000) { it.toByte() })
        server = LocalServer(files, false)
        // the Dart side: its callbacks, and what its background isolate gets
        FlutterCallbackInformation.register(11, "callbackDispatcher", "", "package:app/main.dart")
        val updates = ArrayList<List<*>>()
        DartExecutor.isolateStarter = DartExecutor.IsolateStarter { _, _ ->
            DartExecutor.DartIsolate { _, message, reply ->
                updates += StandardMethodCodec.INSTANCE.decodeMethodCall(message).arguments as List<*>
                reply?.reply(null)
            }
        }
        Start.goOnline()
        Start.startProviders()
        Robolectric.buildActivity(MainActivity::class.java).setup()
        val dart = FlutterEngineCache.getInstance().get("flutter_engine")!!.dartExecutor
        Start.send(dart, FlutterDownloaderPlugin.CHANNEL, "initialize", listOf(11, 0))
        Start.send(dart, FlutterDownloaderPlugin.CHANNEL, "registerCallback", listOf(12, 10))
        val saved = folder.newFolder("saved")
        val taskId = Start.send(dart, FlutterDownloaderPlugin.CHANNEL, "enqueue",
            mapOf("url" to server.url("data.bin"), "saved_dir" to saved.path, "file_name" to "data.bin"))!!.value as String

        val end = System.currentTimeMillis() + 10_000
        while (updates.none { it[2] == 3 } && System.currentTimeMillis() < end) Start.idle(50)
        assertEquals(50_000L, File(saved, "data.bin").length())
        assertEquals(listOf(12L, taskId, 3, 100), updates.last())
        DownloadDatabase.instance!!.readableDatabase.rawQuery("SELECT status, progress FROM task WHERE task_id = ?", arrayOf(taskId)).use {
            it.moveToFirst()
            assertEquals(3, it.getInt(0))
            assertEquals(100, it.getInt(1))
        }
    }
}
