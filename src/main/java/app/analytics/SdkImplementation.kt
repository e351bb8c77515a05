package app.analytics

import app.customvar.CustomVar
import app.xpf.XpfMessage

/** The SDK's API calls that run once the SDK is started, each on the running SDK's modules. */
class SdkImplementation(private val message: XpfMessage) {
    fun startSessionReplay() = TrackingCommandHandler(0).accept(message)

    fun optOut() = TrackingCommandHandler(1).accept(message)

    fun resumeTracking() = TrackingCommandHandler(2).accept(message)

    fun stopTracking() = TrackingCommandHandler(3).accept(message)

    fun optIn() = TrackingCommandHandler(4).accept(message)

    fun sendScreenName(screenName: String, customVars: Array<CustomVar>) =
        CallbackConsumer(0, customVars, screenName).accept(message)

    fun sendUserIdentifier(userIdentifier: String) = TrackingConsumer(userIdentifier, 2).accept(message)

    fun triggerReplayForCurrentSession(name: String) = TrackingConsumer(name, 0).accept(message)

    fun triggerReplayForCurrentScreen(name: String) = TrackingConsumer(name, 1).accept(message)
}
