package soundpool

import android.media.SoundPool

/** Records the sounds of a pool that have loaded. */
class LoadListener(private val owner: Any?, private val entry: SoundPoolEntry) : SoundPool.OnLoadCompleteListener {
    override fun onLoadComplete(soundPool: SoundPool, sampleId: Int, status: Int) {
        if (status == 0) entry.loaded.add(sampleId)
    }
}
