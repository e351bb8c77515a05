/*
 * Carries a SavedScroll of captured targets as a kind of Summary.
 */
package app.telemetry

import app.consent2.SavedScroll

internal class CapturedTargetsState(
    first: Int,
    second: Int,
    val capturedTargetsList: SavedScroll
) : Summary()
