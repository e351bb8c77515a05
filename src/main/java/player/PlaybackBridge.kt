package player

import tracking.PeriodQueueTracker

/** Joins a player to its analytics: the collector holds the player and its queue tracker. */
class PlaybackBridge(@JvmField val analyticsCollector: Collector) {
    class Collector(@JvmField val player: PeriodQueueTracker.PlayerState, @JvmField val queueTracker: PeriodQueueTracker)
}
