package jsonerrors

/** A JSON binding failure. */
class JsonIoException(message: String) : RuntimeException(message)
