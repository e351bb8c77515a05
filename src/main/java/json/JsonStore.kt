package json

import android.content.SharedPreferences
import org.json.JSONObject

/** Keeps JSON in preferences. */
object JsonStore {
    @JvmStatic
    fun save(json: JSONObject, editor: SharedPreferences.Editor, key: String) {
        editor.putString(key, json.toString()).apply()
    }
}
