package app.windows

import android.view.View
import app.dispatch.ScreenListener
import java.util.concurrent.CopyOnWriteArrayList

/** The root views of the app's windows, as the window manager holds them, and who is told when one comes or goes. */
class ViewRegistry {
    val listeners = CopyOnWriteArrayList<ScreenListener>()

    /** The window manager's root views, in the order their windows were added. */
    val views: List<View>
        get() = try {
            val global = Class.forName("android.view.WindowManagerGlobal")
            val instance = global.getMethod("getInstance").invoke(null)
            val field = global.getDeclaredField("mViews")
            field.isAccessible = true
            @Suppress("UNCHECKED_CAST")
            synchronized(instance!!) { ArrayList(field.get(instance) as List<View>) }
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

    companion object {
        @JvmField
        val instance: Lazy<ViewRegistry> = lazy { ViewRegistry() }
    }
}
