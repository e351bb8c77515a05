package app.media

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.media.AudioManager

/** Pauses the [listener]'s player when the audio output becomes noisy (headphones unplugged), while [config] is active. */
class NoisyReceiver(@JvmField val config: Config, @JvmField val listener: Listener) : BroadcastReceiver() {
    class Config(@JvmField var active: Boolean = true)

    class Listener(@JvmField val player: Player)

    /** Whether the player plays when ready, and why that last changed (3 = audio becoming noisy). */
    class Player(@JvmField var playWhenReady: Boolean = true) {
        @JvmField
        var changeReason = 0

        fun notifyChange(reason: Int, playWhenReady: Boolean) {
            changeReason = reason
            this.playWhenReady = playWhenReady
        }
    }

    override fun onReceive(context: Context, intent: Intent) {
        if (intent.action == AudioManager.ACTION_AUDIO_BECOMING_NOISY) app.dispatch.DispatchRunnable(this, 25).run()
    }
}
