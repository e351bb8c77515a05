package app.datastore

import android.content.Context

/**
 * Default migrations provider: supplies no migrations for any context.
 */
object ContextNoOp : (Context) -> List<Any?> {
    /**
     * Ignores the context and always returns an empty list.
     */
    override fun invoke(context: Context): List<Any?> = emptyList()
}
