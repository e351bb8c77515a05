package app.dispatch

/** What a scheduled action (a [PendingAction] of kind 0) acts for. */
interface DispatchSource
