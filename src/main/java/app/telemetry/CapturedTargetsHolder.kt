/*
 * Carries a list of captured targets as a Summary.
 */
package app.telemetry

import java.util.ArrayList

class CapturedTargetsHolder(
    val capturedTargets: ArrayList<Any>,
    unused1: Int,
    unused2: Int
) : Summary()
