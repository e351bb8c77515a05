package work

/** Runs one piece of work; [spec] is what it runs. */
class WorkWrapper(@JvmField val spec: Any)
