/*
 * Decides how an item is masked from its parent ItemMask, based on mode. Mode 0 accepts a null
 * parent and returns a ParentMask source only for a flagged parent whose type isn't "DefaultMask".
 * Any other mode requires a parent.
 */
package app.telemetry

import app.viewlight.ItemMask

internal class MaskProvider(
    val parentView : ItemMask?,
    private val mode: Int,
) : () -> Any {
    override fun invoke(): Any {
        return when (mode) {
            0 -> when {
                parentView?.instanceFlag == true && parentView.typeName != "DefaultMask" -> MaskSource("ParentMask")
                else -> NoMask
            }
            else -> {
                val mask = parentView!!
                // Flag true masks, false unmasks, and null means no mask.
                when (mask.instanceFlag) {
                    true -> MaskSource("InstanceOrType")
                    false -> UnMask("InstanceOrType")
                    else -> NoMask
                }
            }
        }
    }
}
