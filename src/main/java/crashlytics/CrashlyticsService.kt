package crashlytics

import com.google.firebase.FirebaseApp

/** Whether crash reports are collected, for each app. */
class CrashlyticsService {
    @JvmField
    var collectionEnabled: Boolean? = null

    companion object {
        /** The set value, else the app's default for data collection. */
        @JvmStatic
        fun isCollectionEnabled(service: CrashlyticsService, app: FirebaseApp): Boolean =
            service.collectionEnabled ?: app.isDataCollectionDefaultEnabled
    }
}
