package app.telemetry

/** The throttled poster, under the name the recorder and the touch tracker give it. */
typealias Throttler = ThrottledPoster
