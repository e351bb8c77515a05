package app.player

/** What is known of the media playing ([title]). */
class MediaInfo(@JvmField val title: CharSequence?)
