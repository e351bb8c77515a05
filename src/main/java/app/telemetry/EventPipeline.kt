package app.telemetry

/** What a snapshot's tap events go through: the event builders, the analytics pipeline, a stage and its store. */
class EventPipeline(val eventsBuilders: Any?, val pipeline: Any?, val stage: Any?, val preferences: SecurePreferences)
