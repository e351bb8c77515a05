package app.plugins

import com.google.android.material.bottomsheet.BottomSheetBehavior

/**
 * The inset state of a material [BottomSheetBehavior] that its window-insets listener (MultiHandler's
 * [insets.InsetsListener] role) reads and writes, under the listener's names. The library keeps these
 * fields private; a field this version of the library lacks reads as false / 0 and is not written.
 */
class SheetBehaviorFields(private val behavior: BottomSheetBehavior<*>) {
    var w: Int by field("insetTop", 0)
    var v: Int by field("insetBottom", 0)
    var m: Int by field("gestureInsetBottom", 0)
    var o: Boolean by field("paddingBottomSystemWindowInsets", false)
    var p: Boolean by field("paddingLeftSystemWindowInsets", false)
    var q: Boolean by field("paddingRightSystemWindowInsets", false)
    var s: Boolean by field("marginLeftSystemWindowInsets", false)
    var t: Boolean by field("marginRightSystemWindowInsets", false)
    var u: Boolean by field("marginTopSystemWindowInsets", false)

    /** Recomputes the peek height from the insets. */
    fun O() {
        BottomSheetBehavior::class.java.getDeclaredMethod("updatePeekHeight", Boolean::class.javaPrimitiveType)
            .apply { isAccessible = true }.invoke(behavior, false)
    }

    private fun <T> field(name: String, absent: T) = object : kotlin.properties.ReadWriteProperty<Any?, T> {
        private val field = runCatching {
            BottomSheetBehavior::class.java.getDeclaredField(name).apply { isAccessible = true }
        }.getOrNull()

        @Suppress("UNCHECKED_CAST")
        override fun getValue(thisRef: Any?, property: kotlin.reflect.KProperty<*>): T =
            if (field == null) absent else field.get(behavior) as T

        override fun setValue(thisRef: Any?, property: kotlin.reflect.KProperty<*>, value: T) {
            field?.set(behavior, value)
        }
    }
}
