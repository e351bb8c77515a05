package app.events

/** Hears the consent events of the SDK (a category's consent status) to hand them on to Dart. */
fun interface NetworkStateListener {
    fun onEvent(event: Map<String, Any?>)
}
