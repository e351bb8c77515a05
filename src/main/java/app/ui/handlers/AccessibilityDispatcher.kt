/*
 * Accessibility delegate whose behaviour is picked by an integer kind, with target cast to the
 * type that kind expects. Kinds 1 to 4 wrap a holder whose v field is a checkbox. For those kinds,
 * node info announces a checkable, clickable CheckBox, and a click toggles v when the
 * screen-reader check passes. Kind 5 runs a Boolean lambda on click. Kind 0 only labels the node
 * by a ConfigStore layout's edit text. Anything not consumed falls back to the default
 * View.AccessibilityDelegate handling.
 */
package app.ui.handlers

import android.os.Bundle
import android.view.View
import android.view.accessibility.AccessibilityNodeInfo
import android.widget.CheckBox
import com.lansano.otpublishers.headless.UI.TVUI.adapter.v_2

internal class AccessibilityDispatcher(private val target: Any, private val kind: Int) : View.AccessibilityDelegate() {

    /**
     * Lambda form always uses kind 5, so the lambda's result becomes the handled flag for a click.
     */
    constructor(clickAction: () -> Boolean) : this(clickAction, 5)

    override fun performAccessibilityAction(host: View, action: Int, args: Bundle?): Boolean {
        when (kind) {
            1 -> {
                val holder = target as com.lansano.otpublishers.headless.UI.TVUI.adapter.q_2
                val checkBox = holder.v
                // 16 is AccessibilityNodeInfo.ACTION_CLICK; when the o.isScreenReaderOn check is
                // false, the click is not consumed here and reaches the default handler at the
                // end.
                if (androidx.camera.core.impl.o.isScreenReaderOn(holder.itemView.context) && action == 16) {
                    checkBox.isChecked = !checkBox.isChecked
                    return true
                }
            }
            2 -> {
                val holder = target as v_2
                val checkBox = holder.v
                if (androidx.camera.core.impl.o.isScreenReaderOn(holder.itemView.context) && action == 16) {
                    checkBox.isChecked = !checkBox.isChecked
                    return true
                }
            }
            3 -> {
                val holder = target as com.lansano.otpublishers.headless.cmp.ui.tv.adapters.g_2
                val checkBox = holder.v
                if (androidx.camera.core.impl.o.isScreenReaderOn(holder.itemView.context) && action == 16) {
                    checkBox.isChecked = !checkBox.isChecked
                    return true
                }
            }
            4 -> {
                val holder = target as com.lansano.otpublishers.headless.cmp.ui.tv.adapters.j_2
                val checkBox = holder.v
                if (androidx.camera.core.impl.o.isScreenReaderOn(holder.itemView.context) && action == 16) {
                    checkBox.isChecked = !checkBox.isChecked
                    return true
                }
            }
            5 -> {
                // Only the click action is intercepted; every other action goes to the default
                // handler.
                @Suppress("UNCHECKED_CAST")
                if (action == 16) return (target as () -> Boolean).invoke()
            }
        }
        // Reached for kind 0, for unknown kinds, and whenever a branch above did not consume the
        // action.
        return super.performAccessibilityAction(host, action, args)
    }

    override fun onInitializeAccessibilityNodeInfo(host: View, info: AccessibilityNodeInfo) {
        when (kind) {
            0 -> {
                super.onInitializeAccessibilityNodeInfo(host, info)
                // Kind 0 needs a ConfigStore target; if its layout has no edit text, the node gets
                // no label.
                val editText = (target as ConfigStore).layout.editText
                if (editText != null) {
                    info.setLabeledBy(editText)
                }
            }
            1 -> {
                super.onInitializeAccessibilityNodeInfo(host, info)
                // Advertising click plus checkable state lets a screen reader announce a checkbox
                // and trigger the toggle handled in performAccessibilityAction for the same kind.
                info.addAction(16)
                info.isCheckable = true
                info.isChecked = (target as com.lansano.otpublishers.headless.UI.TVUI.adapter.q_2).v.isChecked
                info.className = CheckBox::class.java.name
            }
            2 -> {
                super.onInitializeAccessibilityNodeInfo(host, info)
                info.addAction(16)
                info.isCheckable = true
                info.isChecked = (target as v_2).v.isChecked
                info.className = CheckBox::class.java.name
            }
            3 -> {
                super.onInitializeAccessibilityNodeInfo(host, info)
                info.addAction(16)
                info.isCheckable = true
                info.isChecked = (target as com.lansano.otpublishers.headless.cmp.ui.tv.adapters.g_2).v.isChecked
                // Same as kinds 1 and 2; the literal equals CheckBox::class.java.name.
                info.className = "android.widget.CheckBox"
            }
            4 -> {
                super.onInitializeAccessibilityNodeInfo(host, info)
                info.addAction(16)
                info.isCheckable = true
                info.isChecked = (target as com.lansano.otpublishers.headless.cmp.ui.tv.adapters.j_2).v.isChecked
                info.className = "android.widget.CheckBox"
            }
            else -> super.onInitializeAccessibilityNodeInfo(host, info)
        }
    }
}
