package app.di.module

import app.dispatch.ContextProvider

/** Binds the application context into the SDK's dependency graph. */
class ContextBinding(@JvmField val context: ContextProvider)
