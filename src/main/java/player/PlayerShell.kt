package player

import analytics.AnalyticsDispatcher

/** The outer player: where its analytics go. */
class PlayerShell(@JvmField val analytics: AnalyticsDispatcher)
