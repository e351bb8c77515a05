/*
 * Holds one shared WorkManager log tag built by Logger.tagWithPrefix.
 */
package app.work

import androidx.work.Logger

abstract class ConstraintTrackingTag {
    companion object {
        @JvmField
        val TAG: String = Logger.tagWithPrefix("ConstraintTrkngWrkr")
    }
}
