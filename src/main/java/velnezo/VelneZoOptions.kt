package velnezo

/**
 * Options that the "configure" call of the Flutter plugin hands to the SDK: whether session replay starts by itself.
 */
class VelneZoOptions(val isSessionReplayAutoStartEnabled: Boolean)
