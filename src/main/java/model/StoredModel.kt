package model

import org.json.JSONObject

/** A model that a ModelRepository keeps, as JSON under its class name. */
interface StoredModel {
    fun toJson(): JSONObject
}
