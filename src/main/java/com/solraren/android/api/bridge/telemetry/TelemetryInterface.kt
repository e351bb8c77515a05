package com.solraren.android.api.bridge.telemetry

import app.startup.Startup
import app.usage.ApiUsage
import org.json.JSONObject

/** The SDK's own telemetry, for what a cross-platform layer reports. */
class TelemetryInterface {
    fun telemetryCollect(name: String, value: Any) {
        val report = Startup.telemetryService?.report ?: return
        synchronized(report) { report.events.add(JSONObject().put("name", name).put("value", value.toString())) }
    }

    fun collectApiCall(name: String) = ApiUsage.record(name)

    fun telemetrySetXPFType(type: Any) = setDevice("xpf_type", type)

    fun telemetrySetXPFVersion(version: Any) = setDevice("xpf_version", version)

    private fun setDevice(key: String, value: Any) {
        val report = Startup.telemetryService?.report ?: return
        synchronized(report) { report.deviceJson.put(key, value.toString()) }
    }
}
