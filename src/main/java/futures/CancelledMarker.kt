package futures

/** What a cancelled [ResultFuture] holds as its value. */
class CancelledMarker(val interrupted: Boolean)
