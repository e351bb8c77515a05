package app.windows

import android.os.Handler
import android.os.Looper
import android.view.View
import app.dispatch.ScreenListener
import java.util.concurrent.CopyOnWriteArrayList

/** The root views of the app's windows, as the window manager holds them, and who is told when one comes or goes. */
class ViewRegistry {
    val listeners = CopyOnWriteArrayList<ScreenListener>()

    /**
     * The window manager's root views, in the order their windows were added. Its list is then one that tells
     * [listeners] of each window added or removed later.
     */
    val views: List<View>
        get() = try {
            val global = Class.forName("android.view.WindowManagerGlobal")
            val instance = global.getMethod("getInstance").invoke(null)
            val field = global.getDeclaredField("mViews")
            field.isAccessible = true
            synchronized(instance!!) {
                @Suppress("UNCHECKED_CAST")
                val current = field.get(instance) as ArrayList<View>
                if (current !is WindowList) {
                    field.set(instance, WindowList(this).apply { addAll(current) })
                }
                ArrayList(current)
            }
        } catch (e: ReflectiveOperationException) {
            emptyList()
        }

    fun add(view: View) = notify(view, true)

    fun remove(view: View) = notify(view, false)

    private fun notify(view: View, observe: Boolean) {
        for (listener in listeners) {
            listener.setViewObserved(view, observe)
        }
    }

    /** The window manager's list of root views; a window added or removed is told on the main thread, once attached. */
    private class WindowList(val registry: ViewRegistry) : ArrayList<View>() {
        private val main = Handler(Looper.getMainLooper())

        override fun add(element: View): Boolean = super.add(element).also { main.post { registry.add(element) } }

        override fun removeAt(index: Int): View = super.removeAt(index).also { main.post { registry.remove(it) } }
    }

    companion object {
        @JvmField
        val instance: Lazy<ViewRegistry> = lazy { ViewRegistry() }
    }
}
