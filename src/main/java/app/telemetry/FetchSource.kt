/*
 * Holds one node of a view snapshot tree, filled by setting its public fields, and serializes it
 * to nested JSON. The copy constructor assigns each field by reference, so a copy shares the
 * original's JSON objects, arrays and child list. toJson recurses through the children, calling
 * toJson on each child node.
 */
package app.telemetry

import app.consent2.ConsentSdkHandler
import org.json.JSONArray
import org.json.JSONObject

public class FetchSource() {
    public var viewId: String = ""
    public var heatmapId: String? = null
    public var metadata: JSONObject = ConsentSdkHandler(12, "", "", null).buildMetadata()
    public var children: List<FetchSource>? = null
    public var webViewChildren: JSONObject? = null
    public var externalChildren: JSONArray? = null
    /**
     * The default style is an empty ViewRect's JSON; geometry reads and writes this same field.
     */
    public var style: JSONObject = ViewRect().toJsonObject()
    public var format: Int = 1
    public var viewType: ViewType = ViewType.VIEW

    /** The style under the name the snapshot walk sets it by. */
    public var geometry: JSONObject
        get() = style
        set(value) { style = value }

    public constructor(other: FetchSource) : this() {
        viewId = other.viewId
        heatmapId = other.heatmapId
        metadata = other.metadata
        children = other.children
        webViewChildren = other.webViewChildren
        externalChildren = other.externalChildren
        style = other.style
        format = other.format
        viewType = other.viewType
    }

    public fun toJson(): JSONObject {
        val json = JSONObject()
        json.put("id", viewId)
        // A null heatmap id leaves out the heatmap_id key altogether.
        heatmapId?.let { json.put("heatmap_id", it) }
        json.put("style", style)
        json.put("format", format)
        json.put("metadata", metadata)

        // Each put replaces the "children" key, so when several sources are set, webViewChildren
        // beats externalChildren, which beats the serialized child list.
        children?.let { childList ->
            val childrenJson = JSONArray()
            childList.map { it.toJson() }.forEach { childJson -> childrenJson.put(childJson) }
            json.put("children", childrenJson)
        }

        externalChildren?.let { externalChild ->
            json.put("children", externalChild)
        }

        webViewChildren?.let { webViewChild ->
            json.put("children", webViewChild)
        }

        return json
    }

    /**
     * viewType is left out of this text.
     */
    override fun toString(): String {
        return "JsonView{" +
            "id=\\'" + viewId + "\\'" +
            ", heatmapId=" + heatmapId +
            ", metadata=" + metadata +
            ", children=" + children +
            ", webViewChildren=" + webViewChildren +
            ", externalChildren=" + externalChildren +
            ", style=" + style +
            ", format=" + format +
            '}'
    }
}
