package player

import android.content.Context
import support.EventRelay

/** A player: its context and the relay of its events. */
class PlayerCore(@JvmField val context: Context, @JvmField val eventRelay: EventRelay)
