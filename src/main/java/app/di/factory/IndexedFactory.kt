package app.di.factory

import app.dispatch.ContextProvider

/** A factory of the SDK's dependency graph that makes the [index]th object from the context. */
class IndexedFactory(@JvmField val context: ContextProvider, @JvmField val index: Int)
