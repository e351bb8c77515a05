package errors

/** A serialization error: kotlinx.serialization's. */
typealias SerializationFailure = kotlinx.serialization.SerializationException
