package workdb

/** A stored unit of work: its id and the constraints it waits for, each read when checked. */
class WorkRecord(@JvmField val id: String, @JvmField val constraints: List<String>)
