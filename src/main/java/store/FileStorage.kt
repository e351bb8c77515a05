package store

import java.io.File

/** A store's data in a file, made by [producer] when first asked for. */
class FileStorage(private val producer: () -> Any?) {
    val file: File by lazy { producer() as File }
}

/** The migrations that run before a store's first read. */
class MigrationTask(val migrations: List<Any?>, completion: Any?)

/** A store: its [storage], the [initializers] run before its first read, its corruption handler and its scope. */
class StoreImpl(
    val storage: FileStorage,
    val initializers: List<Any?>,
    val corruptionHandler: Any,
    val scope: kotlinx.coroutines.CoroutineScope,
)
