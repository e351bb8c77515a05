package app.backpress

import android.window.OnBackInvokedCallback
import android.window.OnBackInvokedDispatcher
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import app.telemetry.BaseListAdapter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class OnBackPressedDispatcherTest {
    /** The platform's dispatcher, as a device has it: the callbacks registered, by priority. */
    class PlatformDispatcher : OnBackInvokedDispatcher {
        val callbacks = LinkedHashMap<OnBackInvokedCallback, Int>()
        override fun registerOnBackInvokedCallback(priority: Int, callback: OnBackInvokedCallback) {
            callbacks[callback] = priority
        }

        override fun unregisterOnBackInvokedCallback(callback: OnBackInvokedCallback) {
            callbacks.remove(callback)
        }

        fun back() = callbacks.keys.toList().last().onBackInvoked()
    }

    class Owner : LifecycleOwner {
        val registry = LifecycleRegistry.createUnsafe(this)
        override val lifecycle: Lifecycle get() = registry
    }

    @Test
    fun backGoesToTheNewestStartedCallbackThenToTheFallback() {
        var fallbacks = 0
        val dispatcher = OnBackPressedDispatcher { fallbacks++ }
        val platform = PlatformDispatcher()
        dispatcher.registerOnBackInvokedCallbacks(platform)
        val pressed = ArrayList<String>()
        val owner = Owner()
        owner.registry.currentState = Lifecycle.State.CREATED
        val first = object : BaseListAdapter(true) { override fun handleOnBackPressed() { pressed += "first" } }
        val second = object : BaseListAdapter(true) { override fun handleOnBackPressed() { pressed += "second" } }
        dispatcher.addCallback(first, owner)
        dispatcher.addCallback(second, owner)
        assertTrue("nothing is registered with the platform before the owner starts", platform.callbacks.isEmpty())

        owner.registry.currentState = Lifecycle.State.STARTED
        assertEquals(setOf(0, 1000000), platform.callbacks.values.toSet())
        platform.back()
        second.enabled = false
        platform.back()
        assertEquals(listOf("second", "first"), pressed)

        owner.registry.currentState = Lifecycle.State.DESTROYED
        assertTrue(platform.callbacks.isEmpty())
        assertTrue(first.registrations.isEmpty())
        assertEquals(0, fallbacks)
    }
}
