package app.registration

import android.content.Context
import sdk.SdkCore

/** What a registration with the config SDK's server sends. */
class RegistrationData {
    @JvmField var packageName: String? = null
    @JvmField var settings: Any? = null
    @JvmField var tenantInfo: SdkCore.TenantInfo? = null
    @JvmField var store: SdkCore.ConfigStore? = null
    @JvmField var context: Context? = null
}
