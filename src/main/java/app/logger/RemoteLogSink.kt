package app.logger

import org.json.JSONObject

/** A log sink that sends to the server, as the remote setting ([remoteSetting]) allows. */
class RemoteLogSink {
    @JvmField
    var remoteSetting: JSONObject? = null
}
