/*
 * Carries the screen name of a successful screen result.
 */
package app.telemetry

internal data class SuccessScreenName(val screenName: String) : ScreenResult() {
    override fun toString(): String = "Success(screenName=" + screenName + ")"
}
