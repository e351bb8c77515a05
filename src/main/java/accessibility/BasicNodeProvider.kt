package accessibility

import android.view.accessibility.AccessibilityNodeProvider
import app.adapter.AdapterHolder

/** The accessibility node provider before API 26: it asks [holder] for nodes, focus and actions. */
open class BasicNodeProvider(@JvmField val holder: AdapterHolder) : AccessibilityNodeProvider() {
    override fun performAction(virtualViewId: Int, action: Int, arguments: android.os.Bundle?): Boolean =
        holder.performAction(virtualViewId, action, arguments)
}
