package app.telemetry

/** A view of a long snapshot, as JSON: the replay's name for [FetchSource]. */
typealias JsonView = FetchSource
