package com.solraren.flutter.infrastructure.core.states

/**
 * Store the plugin state.
 */
object SolrarenPluginState {
    /**
     * Stores the app's information built as a dictionary.
     */
    private var appInfo: Map<String, Any> = mapOf()

    /**
     * Get or set the app's information dictionary.
     */
    var appInfoState: StateObject<Map<String, Any>>
        get() = StateObject(appInfo)
        set(appInfoState) {
            // The stored map is replaced, not merged; keys missing from the new map are dropped.
            appInfo = appInfoState.value
        }

    /**
     * [StateObject] used to store the ContainerViewId.
     */
    private var containerViewId: Int? = null

    /**
     * Set the ContainerViewId state.
     */
    var containerViewIdState: StateObject<Int?>
        get() = StateObject(containerViewId)
        set(id) {
            // A null value clears the stored container view id.
            containerViewId = id.value
        }

    /**
     * [StateObject] used to store the csInAppStateValue.
     */
    private var csInAppEnabled: Boolean = false

    /**
     * Set the isCSInAppEnabled state.
     */
    var csInAppState: StateObject<Boolean>
        get() = StateObject(csInAppEnabled)
        set(enable) {
            csInAppEnabled = enable.value
        }

    /**
     * Map<String, Any> that holds the SDK state data.
     */
    private var sdkStateDataValue = appInfo

    /**
     * The backing value is taken from appInfo once, when this object is created (an empty map
     * then). Later appInfo writes do not change it.
     */
    var sdkStateData: StateObject<Map<String, Any>>
        get() = StateObject(sdkStateDataValue)
        set(sdkState) {
            sdkStateDataValue = sdkState.value
        }

    /**
     * [StateObject] used to store the serialized Bridge configuration.
     */
    private var serializedBridgeConfig: String = "{}"

    /**
     * Set the serialized Bridge configuration.
     */
    var serializedBridgeConfigState: StateObject<String>
        get() = StateObject(serializedBridgeConfig)
        set(bridgeConfigState) {
            // Defaults to "{}", so readers get an empty JSON object until a configuration is set.
            serializedBridgeConfig = bridgeConfigState.value
        }

    /**
     * [StateObject] used to store the sessionReplayEnabledValue.
     */
    private var sessionReplayEnabled: Boolean = false

    /**
     * Set the isSessionReplayEnabled state.
     */
    var sessionReplayState: StateObject<Boolean>
        get() = StateObject(sessionReplayEnabled)
        set(enable) {
            sessionReplayEnabled = enable.value
        }

    /**
     * Masking starts enabled, so replays stay masked until it is turned off explicitly.
     */
    private var srMaskingEnabledValue: Boolean = true

    /**
     * Each read returns a new StateObject wrapping the current value. Changing that wrapper does
     * not change this state; assign it back instead.
     */
    var srMaskingEnabled: StateObject<Boolean>
        get() = StateObject(srMaskingEnabledValue)
        set(enable) {
            srMaskingEnabledValue = enable.value
        }

    /**
     * Visualisation starts disabled.
     */
    private var srMaskingVisualisationEnabledValue: Boolean = false

    var srMaskingVisualisationEnabled: StateObject<Boolean>
        get() = StateObject(srMaskingVisualisationEnabledValue)
        set(enable) {
            srMaskingVisualisationEnabledValue = enable.value
        }
}
