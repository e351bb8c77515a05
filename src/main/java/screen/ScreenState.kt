package screen

/** The state a dialog's owner reports (e.N). */
class ScreenState(val shown: Boolean)
