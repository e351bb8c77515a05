package app.telemetry

/**
 * A replay event that the native recorder still sends while the cross-platform side records the screen itself
 * (ViewLightCollector keeps only these then).
 */
interface BridgeEvent
