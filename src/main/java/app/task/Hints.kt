package app.task

/** Hints for processing, by key. */
class Hints : HashMap<Any, Any>()
