package app.windows

import android.app.Activity
import android.content.ContextWrapper
import android.view.View
import android.view.Window
import android.view.WindowManager

/** Finds the window a root view belongs to, and what kind of window it is. */
object WindowUtils {
    /** The window whose decor view this view is, or whose activity's window holds it; null for other windows. */
    @JvmStatic
    fun findWindow(view: View): Window? {
        var type: Class<*>? = view.javaClass
        while (type != null && type != View::class.java) {
            val field = type.declaredFields.firstOrNull { Window::class.java.isAssignableFrom(it.type) }
            if (field != null) {
                field.isAccessible = true
                return field.get(view) as Window?
            }
            type = type.superclass
        }
        var context = view.context
        while (context is ContextWrapper) {
            if (context is Activity) {
                return context.window.takeIf { it.peekDecorView() === view.rootView }
            }
            context = context.baseContext
        }
        return null
    }

    @JvmStatic
    fun getWindowType(view: View): WindowType {
        if (findWindow(view) != null) {
            return WindowType.PHONE_WINDOW
        }
        val params = view.layoutParams as? WindowManager.LayoutParams ?: return WindowType.UNKNOWN
        return when (params.type) {
            WindowManager.LayoutParams.TYPE_TOAST -> WindowType.TOAST
            WindowManager.LayoutParams.TYPE_APPLICATION_PANEL,
            WindowManager.LayoutParams.TYPE_APPLICATION_SUB_PANEL,
            WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG -> WindowType.POPUP_WINDOW
            WindowManager.LayoutParams.TYPE_APPLICATION -> WindowType.TOOLTIP
            else -> WindowType.UNKNOWN
        }
    }
}
