package app.work

/** Stands for one run of a piece of work, by its id. */
class ProcessingToken(@JvmField val workId: String)
