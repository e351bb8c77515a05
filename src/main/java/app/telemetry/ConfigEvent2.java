package app.telemetry;

/**
 * Ordinals follow declaration order, so inserting or reordering constants changes them.
 */
public enum ConfigEvent2 {
    CONFIG_APPLIED,
    NETWORK_CHANGED,
    CPU_USAGE;
    private ConfigEvent2() {
    }
}
