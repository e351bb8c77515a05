package tracking

import collect.ImmutableSequence
import media.PeriodInfo
import source.PeriodId

/** Follows the queue of media periods: the first, last and current ones. */
class PeriodQueueTracker {
    /** Where the tracker reads the playing period and timeline. */
    interface PlayerState {
        fun currentTimeline(): Any?
    }

    @JvmField
    var queue: Any? = null

    @JvmField
    var firstPeriod: Any? = null

    @JvmField
    var lastPeriod: Any? = null

    @JvmField
    var currentPeriod: Any? = null

    @JvmField
    val periodInfo: Any? = PeriodInfo()

    @JvmField
    var timeline: Any? = null

    fun update(timeline: Any?) {
        this.timeline = timeline
    }

    companion object {
        /** The period of [queue] whose uid is playing, or [first]. */
        @JvmStatic
        fun resolveCurrent(player: PlayerState, queue: ImmutableSequence, first: PeriodId, info: PeriodInfo): PeriodId? =
            queue.filterIsInstance<PeriodId>().firstOrNull { it.uid == info.currentUid } ?: first
    }
}
