package app.view

/** Where a view animation stands: its start time. */
class AnimationState(@JvmField val startedAt: Long)
