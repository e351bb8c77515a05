package app.telemetry

import app.logging.Logger2

/** The optional modules, loaded once when first asked for. */
object LazyProvider {
    @JvmField
    val logger = Logger2("ModuleLoader")

    @JvmField
    val LazyValue: Lazy<Any?> = lazy(composeModuleLoader)

    val lazyValue: Lazy<Any?> get() = LazyValue
}
