package app.text

/** Cues shown together. */
class CueBatch(@JvmField val cues: List<Any?>)
