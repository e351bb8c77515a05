package app.telemetry

/** The consent settings that [ProviderFactory]'s providers are made with. */
class ConsentConfig

/** [ProviderFactory] kind 0. */
class ConsentStateProvider(val consentConfig: ConsentConfig)

/** [ProviderFactory] kind 1. */
class ConsentUpdateProvider(val consentConfig: ConsentConfig)

/** [ProviderFactory]'s other kinds. */
class ConsentResetProvider(val consentConfig: ConsentConfig)
