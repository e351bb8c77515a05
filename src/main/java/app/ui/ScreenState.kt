package app.ui

/** What a screen shows: its title and whether it is in front. */
class ScreenState(val title: String?) {
    var resumed: Boolean = false
}
