package app.telemetry

/** The event pipeline's gesture tracker ([SdkUtils.createEventPipeline]): the [SnapshotViewModel]. */
typealias SecurePreferences = SnapshotViewModel
