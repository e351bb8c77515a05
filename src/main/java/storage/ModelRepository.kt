package storage

import android.content.Context
import model.StoredModel
import org.json.JSONObject

/** Keeps the SDK's models in its preferences, one JSON value for each model class. */
class ModelRepository(context: Context) {
    private val preferences = context.getSharedPreferences("dortatix_models", Context.MODE_PRIVATE)

    fun save(models: List<StoredModel>) {
        val editor = preferences.edit()
        models.forEach { editor.putString(it.javaClass.simpleName, it.toJson().toString()) }
        editor.apply()
    }

    /** The last saved model of the class named [name], or null. */
    fun find(name: String): JSONObject? = preferences.getString(name, null)?.let { JSONObject(it) }
}
