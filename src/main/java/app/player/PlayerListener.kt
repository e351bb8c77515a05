package app.player

import app.collect.TrackSet
import app.text.CueBatch

/** Told of a player's changes. */
interface PlayerListener {
    fun onMediaInfoChanged(info: MediaInfo)

    fun onAudioChanged(settings: AudioSettings)

    fun onCueBatch(cues: CueBatch)

    fun onParametersChanged(settings: PlaybackSettings)

    fun onTracks(tracks: TrackSet)
}
