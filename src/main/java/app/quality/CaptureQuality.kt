package app.quality

/** The screenshot qualities of the replay (by index in the developer settings): the replay's quality levels. */
typealias CaptureQuality = app.replay.QualityLevel
