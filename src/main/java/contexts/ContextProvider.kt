package contexts

import android.content.Context

/** Hands out the application context. */
fun interface ContextProvider {
    fun context(): Context
}
