package com.lansano.otpublishers.headless.Internal.Helper

import org.json.JSONArray
import org.json.JSONObject

/** The SDKs of the preference center's groups, as the SDK list shows them. */
object ConsentListMerger {
    /**
     * The SDKs ({SdkId, Name, Description}) of the [groups] (and their sub-groups) whose id is in [selectedIds],
     * or of all groups when none is selected; each SDK once, in the groups' order.
     */
    @JvmStatic
    fun merge(selectedIds: List<String>, groups: JSONArray): JSONArray {
        val merged = JSONArray()
        val seen = HashSet<String>()
        fun add(list: JSONArray) {
            for (index in 0 until list.length()) {
                val group = list.optJSONObject(index) ?: continue
                if (selectedIds.isEmpty() || group.optString("groupId") in selectedIds) {
                    val sdks = group.optJSONArray("sdks") ?: JSONArray()
                    for (i in 0 until sdks.length()) {
                        val sdk = sdks.optJSONObject(i) ?: continue
                        if (seen.add(sdk.optString("sdkId"))) {
                            merged.put(JSONObject().put("SdkId", sdk.optString("sdkId")).put("Name", sdk.optString("name"))
                                .put("Description", sdk.opt("description")))
                        }
                    }
                }
                group.optJSONArray("children")?.let { add(it) }
            }
        }
        add(groups)
        return merged
    }
}
