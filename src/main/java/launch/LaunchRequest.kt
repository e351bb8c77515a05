package launch

/** What a dialog's owner is asked to launch (e.I, e.h0). */
class LaunchRequest(val action: String?)
