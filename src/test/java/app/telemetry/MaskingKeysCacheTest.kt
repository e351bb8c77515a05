package app.telemetry

import app.srm.SrmKeysCache
import app.srm.SrmKeysCacheKey
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class MaskingKeysCacheTest {
    private val file = File(RuntimeEnvironment.getApplication().filesDir, "srm/keys.json")

    @Suppress("UNCHECKED_CAST")
    private fun sync(cache: SrmKeysCache, mode: Int) = runBlocking(block = KeyStorageSync(cache, null, mode) as suspend CoroutineScope.() -> Unit)

    @Test
    fun keysOlderThanThirtyDaysAreDroppedOnLoad() {
        val day = 86_400_000L
        val now = System.currentTimeMillis()
        val saved = SrmKeysCache(file)
        saved.keys.add(SrmKeysCacheKey("old", now - 31 * day))
        saved.keys.add(SrmKeysCacheKey("new", now - day))
        sync(saved, 1)

        val loaded = SrmKeysCache(file)
        sync(loaded, 0)
        assertEquals(listOf("new"), loaded.keys.map { it.key })
    }

    @Test
    fun anUnreadableFileIsCleared() {
        file.parentFile!!.mkdirs()
        file.writeText("not keys")
        val cache = SrmKeysCache(file)
        sync(cache, 0)
        assertEquals(0, cache.keys.size)
        assertFalse(file.exists())
    }
}
