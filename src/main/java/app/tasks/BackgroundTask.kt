package app.tasks

import com.google.android.gms.tasks.TaskCompletionSource
import com.google.firebase.FirebaseApp
import firebasecore.FirebaseAppRegistry
import firebasecore.FirebaseAppResult

/**
 * Kind 8 answers a Firebase app's initialization with the app as Dart gets it. (The same work as
 * app.dispatch2.MultiTaskRunnable kind 8, which also adds the plugins' constants; callers move there once it
 * is in the build.)
 */
class BackgroundTask(private val first: Any?, private val second: Any?, private val third: Any?, private val kind: Int) : Runnable {
    @Suppress("UNCHECKED_CAST")
    override fun run() {
        val app = second as FirebaseApp
        val source = third as TaskCompletionSource<FirebaseAppResult>
        try {
            source.setResult(FirebaseAppResult().apply {
                name = app.name
                options = FirebaseAppRegistry.toOptionsSpec(app.options)
                dataCollectionEnabled = app.isDataCollectionDefaultEnabled
                pluginConstants = emptyMap<String, Any>()
            })
        } catch (e: Exception) {
            source.setException(e)
        }
    }
}
