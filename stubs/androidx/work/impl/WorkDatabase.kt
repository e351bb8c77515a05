// Stand-in for WorkManager's database (see androidx/work/Work.kt): its preference table, kept in memory.
package androidx.work.impl

import androidx.work.impl.model.Preference
import androidx.work.impl.model.PreferenceDao

class WorkDatabase {
    private val preferences = HashMap<String, Long?>()

    fun preferenceDao(): PreferenceDao = object : PreferenceDao {
        override fun insertPreference(preference: Preference) {
            synchronized(preferences) { preferences[preference.key] = preference.value }
        }

        override fun getLongValue(key: String): Long? = synchronized(preferences) { preferences[key] }
    }
}
