package app.consent2

import org.json.JSONObject

/**
 * One class serves several parts of the SDKs, told apart by what it is made with:
 * - a snapshot view's metadata (kind, name, description, class name): [buildMetadata];
 * - kind 16: the consent SDK client's factory in the SDK's dependency graph (ConsentHelper.buildDependencies),
 *   over its four sources;
 * - holders of parts made elsewhere (the capture settings' converters, the WebView tracker's cache holder,
 *   the telemetry's store).
 */
class ConsentSdkHandler(@JvmField val first: Any?) {
    @JvmField
    var second: Any? = null

    @JvmField
    var third: Any? = null

    @JvmField
    var fourth: Any? = null

    @JvmField
    var kind: Int = 0

    constructor(first: Any?, second: Any?, third: Any?, fourth: Any?, kind: Int) : this(first) {
        this.second = second
        this.third = third
        this.fourth = fourth
        this.kind = kind
    }

    constructor(kind: Int, name: String?, description: String?, className: String?) : this(name) {
        this.second = description
        this.third = className
        this.kind = kind
    }

    constructor(first: Any?, second: Any?) : this(first) {
        this.second = second
    }

    /** The view's name, description and class name, each left out when absent. */
    fun buildMetadata(): JSONObject = JSONObject().apply {
        first?.let { put("name", it) }
        second?.let { put("description", it) }
        third?.let { put("className", it) }
    }
}
