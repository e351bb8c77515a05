package app.collect

/** The tracks a player offers. */
class TrackSet(@JvmField val tracks: List<Any?>)
