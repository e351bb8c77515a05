package audio

/** Who hears that an audio track was released: the player's listener group. */
typealias ReleaseListener = media.ListenerGroup
