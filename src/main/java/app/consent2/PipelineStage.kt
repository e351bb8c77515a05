package app.consent2

/** A stage of the event pipeline, by kind (12: the events of a snapshot). */
class PipelineStage(val kind: Int)
