package callbacks

import app.http.GetRequestTask
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * A holder of one value; kind 24 holds the page header of the vendor list. Built for a [GetRequestTask]
 * (kind 0), it answers that task: the body as the task's response type (String, JSONObject or JSONArray).
 */
class GetResponseCallback(val kind: Int) : Callback {
    var value: Any? = null
    @JvmField
    var owner: Any? = null

    constructor(task: GetRequestTask) : this(0) {
        owner = task
    }

    override fun onFailure(call: Call, e: IOException) {
        (owner as GetRequestTask).deliver(null, e)
    }

    override fun onResponse(call: Call, response: Response) {
        val task = owner as GetRequestTask
        val body = response.use { it.body?.string() }
        if (!response.isSuccessful) {
            task.deliver(null, IOException("HTTP ${response.code} ${response.message}"))
            return
        }
        try {
            task.deliver(
                when (task.responseType) {
                    JSONObject::class.java -> JSONObject(body)
                    JSONArray::class.java -> JSONArray(body)
                    else -> body
                }, null
            )
        } catch (e: JSONException) {
            task.deliver(null, e)
        }
    }
}
