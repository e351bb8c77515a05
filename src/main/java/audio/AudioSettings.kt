package audio

import android.media.AudioAttributes

/** The audio attributes that sounds are played with. */
class AudioSettings(
    @JvmField val usage: Int = AudioAttributes.USAGE_GAME,
    @JvmField val contentType: Int = AudioAttributes.CONTENT_TYPE_SONIFICATION
) {
    fun toAttributes(): AudioAttributes =
        AudioAttributes.Builder().setUsage(usage).setContentType(contentType).build()
}
