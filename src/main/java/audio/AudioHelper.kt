package audio

import android.content.Context
import android.media.AudioManager

/** Audio services. */
object AudioHelper {
    @JvmStatic
    fun audioManager(context: Context): AudioManager =
        context.applicationContext.getSystemService(Context.AUDIO_SERVICE) as AudioManager
}
