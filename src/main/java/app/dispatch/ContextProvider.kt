package app.dispatch

import android.content.Context
import app.inject.InstanceSource

/** Supplies the application context to the SDK's dependency graph. */
class ContextProvider(private val context: Context) : InstanceSource<Context> {
    override fun get(): Context = context
}
