// Stand-in for WorkManager's preference table (see androidx/work/Work.kt).
package androidx.work.impl.model

/** One stored preference. */
data class Preference(val key: String, val value: Long?)

/** Reads and writes preferences. */
interface PreferenceDao {
    fun insertPreference(preference: Preference)
    fun getLongValue(key: String): Long?
}
