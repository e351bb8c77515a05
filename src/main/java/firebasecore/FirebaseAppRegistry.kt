package firebasecore

import android.content.Context
import com.google.firebase.FirebaseOptions

/** The Firebase core plugin's side of the apps it initializes, in [context]. */
class FirebaseAppRegistry(@JvmField val context: Context) {
    companion object {
        /** The plugin name given for each app name. */
        @JvmField
        val customNames: MutableMap<String, String> = HashMap()

        /** The options of each initialized app, by app name. */
        @JvmField
        val optionsCache: MutableMap<String, FirebaseOptionsSpec> = HashMap()

        /** [options] in the form Dart gets. */
        @JvmStatic
        fun toOptionsSpec(options: FirebaseOptions): FirebaseOptionsSpec = FirebaseOptionsSpec().apply {
            apiKey = options.apiKey
            appId = options.applicationId
            messagingSenderId = options.gcmSenderId
            gcmSenderId = options.gcmSenderId
            projectId = options.projectId
            databaseUrl = options.databaseUrl
            storageBucket = options.storageBucket
            gaTrackingId = options.gaTrackingId
        }
    }
}
