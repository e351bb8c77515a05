package config

import android.content.Context
import base.LazyRef
import settings.SdkSettings

/** What the device-data step needs: the context, the settings, the app's identifier and the model store (a LazyRef of a ModelRepository). */
class ConfigLoader(
    @JvmField val context: Context,
    @JvmField val settings: SdkSettings,
    @JvmField val identifier: String?,
    @JvmField val store: LazyRef,
)
