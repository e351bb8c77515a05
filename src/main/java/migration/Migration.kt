package migration

/** A database migration from [startVersion] to [endVersion]. */
open class Migration(@JvmField val startVersion: Int, @JvmField val endVersion: Int)
