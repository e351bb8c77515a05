package insets

import androidx.core.view.WindowInsetsCompat

/** A view's window insets as a listener gets them. */
class WindowInsetsHolder(@JvmField val impl: WindowInsetsCompat) {
    fun systemBottomInset(): Int = impl.getInsets(WindowInsetsCompat.Type.systemBars()).bottom
}
