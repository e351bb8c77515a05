package it.dorrelix.betting

import io.flutter.embedding.engine.FlutterEngineCache
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    @Test
    fun startCachesEngineAndMainChannelAnswersBlackbox() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val engine = FlutterEngineCache.getInstance().get("flutter_engine")
        assertSame(activity.flutterEngine, engine)
        Start.awaitBackgroundWork(activity)

        val blackbox = Start.send(engine!!.dartExecutor, "it.app.betting.mainChannel", "getBlackbox", null)!!
        assertTrue(activity.blackbox.isNotEmpty())
        assertEquals(activity.blackbox, blackbox.value)

        val unknown = Start.send(engine.dartExecutor, "it.app.betting.mainChannel", "noSuchMethod", emptyMap<String, Any>())!!
        assertTrue(unknown.notImplemented)
    }
}
