package app.runnables

/**
 * A TV list's delayed selection of a row: DispatchRunnable posts it with kind 3 (a UI.TVUI.adapter.j_2) or kind 5
 * (a cmp.ui.tv.adapters.c_2), the steps of DispatchTask's kinds 3 and 5.
 */
typealias FocusRunnable = app.dispatch3.DispatchTask
