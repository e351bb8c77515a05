package app.analytics

import android.os.Looper
import app.core.AppState
import app.prefs.PreferenceKey
import app.telemetry.TaskQueue
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AnalyticsSdkTest {
    private fun idleUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
    }

    @Test
    fun startStoresOneUserIdThatOptOutRemoves() {
        SolrarenApi.start(RuntimeEnvironment.getApplication())
        idleUntil { AppState.instance != null }
        val state = AppState.instance
        assertNotNull(state)
        val first = state!!.userIdManager.getUserId()
        assertNotNull(first)
        assertEquals(first, state.userIdManager.getUserId())
        assertEquals(first, org.json.JSONObject(state.preferences.getString(PreferenceKey.USER_ID, null)!!).getString("uid"))
        TaskQueue.instance.enqueue(true) { it.getImplementation().optOut() }
        assertNull(state.userIdManager.getUserId())
    }
}
