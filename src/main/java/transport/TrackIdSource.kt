package transport

/** Hands out the track ids of a stream's programs. */
class TrackIdSource(private var next: Int = 0) {
    fun nextId(): Int = next++
}
