package app.dispatch

/** A scheduled camera reopen: a [PendingAction] of kind 0, which posts it as DispatchRunnable kind 2. */
typealias ReopenTask = PendingAction
