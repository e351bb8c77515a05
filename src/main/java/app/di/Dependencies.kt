package app.di

/** A replay part that is on or off. */
fun interface Dependencies {
    fun isEnabled(): Boolean
}
