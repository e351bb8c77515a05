package app.dispatch

import android.os.Handler

/** A handler handed to a camera session wrapper; kind tells the role it was made for. */
class HandlerWrapper(val handler: Handler, val kind: Int)
