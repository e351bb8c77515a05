package app.consent2

/** The work info of a finished piece of work, handed to its listeners. */
class WorkInfoHolder(@JvmField val workInfo: Any?)
