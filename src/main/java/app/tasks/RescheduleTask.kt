package app.tasks

import app.dispatch3.DispatchTask
import app.ui.FetchResult

/** An event uploader's rescheduling of [task] after attempt [position], run under its guard (DispatchRunnable kind 0). */
class RescheduleTask(@JvmField val fetch: FetchResult, @JvmField val task: DispatchTask, @JvmField val position: Int)
