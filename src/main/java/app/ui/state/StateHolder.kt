package app.ui.state

/** The last result a screen received. */
class StateHolder {
    @Volatile
    var value: Any? = null
}
