package fetch

/** Why a load job runs again. */
enum class RunReason {
    INITIALIZE,
    SWITCH_TO_SOURCE_SERVICE,
    DECODE_DATA
}
