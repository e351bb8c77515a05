package app.replay

/** A map of values to hand back; kind only names its use. */
class Worker(@JvmField val kind: Int) : HashMap<String, Any?>()
