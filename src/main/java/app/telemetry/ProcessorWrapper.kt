package app.telemetry

/**
 * One of the parts a batch of replay events is labelled by (the session config, the event sources), with the
 * index it has among them (-1 for the first).
 */
class ProcessorWrapper(val source: Any, val index: Int = -1)
