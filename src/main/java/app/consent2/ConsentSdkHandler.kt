package app.consent2

import android.content.Context
import com.lansano.otpublishers.headless.Internal.Preferences.ActiveProfilePreferences
import com.lansano.otpublishers.headless.Public.OTPublishersHeadlessSDK
import org.json.JSONObject

/**
 * One class serves several parts of the SDKs, told apart by what it is made with:
 * - a snapshot view's metadata (kind, name, description, class name): [buildMetadata];
 * - kind 16: the consent SDK client's factory in the SDK's dependency graph (ConsentHelper.buildDependencies),
 *   over its four sources;
 * - kind 19: the purpose sync of the TV SDK list, over [first], the context: [syncPurposeConsents];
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

    constructor(context: Context, kind: Int) : this(context) {
        this.kind = kind
    }

    /** The view's name, description and class name, each left out when absent. */
    fun buildMetadata(): JSONObject = JSONObject().apply {
        first?.let { put("name", it) }
        second?.let { put("description", it) }
        third?.let { put("className", it) }
    }

    /**
     * Kind 19: each purpose (group id) in [purposes] that has a consented SDK becomes consented in
     * [sdk]; the others keep their consent.
     */
    fun syncPurposeConsents(purposes: ArrayList<Any>?, sdk: OTPublishersHeadlessSDK) {
        val sdksByGroup = com.bumptech.glide.e.f(
            ActiveProfilePreferences.current(first as Context).getString("OT_CMP_INTERNAL_SDK_GROUP_MAP", "")
        )
        for (purpose in purposes.orEmpty()) {
            val groupId = purpose.toString()
            val sdkIds = sdksByGroup.optJSONArray(groupId) ?: continue
            if ((0 until sdkIds.length()).any { sdk.getConsentStatusForSDKId(sdkIds.getString(it)) == 1 }) {
                sdk.updatePurposeConsent(groupId, true)
            }
        }
    }
}
