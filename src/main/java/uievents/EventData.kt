package uievents

/** The consent screens' UI event, under the package that the TV screens' checked-change listener imports it from. */
typealias EventData = events.EventData
