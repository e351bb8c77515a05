package soltario.webconsent

import app.di.factory.IndexedFactory
import app.dispatch.ContextProvider
import app.inject.InstanceSource

/** The consent SDK's dependency graph, as ConsentHelper.buildDependencies builds it. */
class InterceptorChain {
    @JvmField
    var rootSource: InstanceSource<Any?>? = null

    @JvmField
    var contextProvider: ContextProvider? = null

    @JvmField
    var storeSource: InstanceSource<Any?>? = null

    @JvmField
    var configFactory: IndexedFactory? = null

    @JvmField
    var repositorySource: InstanceSource<Any?>? = null

    @JvmField
    var clientSource: InstanceSource<Any?>? = null
}

/** The root of the dependency graph: the default factory. */
class DefaultFactory private constructor() {
    companion object {
        @JvmField
        val instance = DefaultFactory()
    }
}
