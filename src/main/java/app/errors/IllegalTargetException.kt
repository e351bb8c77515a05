package app.errors

/** A mask or target of a kind that the operation does not handle. */
class IllegalTargetException : IllegalStateException()
