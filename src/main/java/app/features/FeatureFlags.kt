package app.features

/** The SDK's feature flags, under the name some callers import. */
typealias FeatureFlags = app.flags.FeatureFlags
