package soundpool

import android.media.SoundPool

/** A pool of sounds for one set of audio attributes, and the sounds loaded in it. */
class SoundPoolEntry(@JvmField val soundPool: SoundPool) {
    @JvmField
    val loaded = HashSet<Int>()
}
