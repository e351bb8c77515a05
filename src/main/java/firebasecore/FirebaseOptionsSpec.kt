package firebasecore

/** A Firebase app's options as Dart sends and gets them. */
class FirebaseOptionsSpec {
    var apiKey: String? = null
    var appId: String? = null
    var messagingSenderId: String? = null
    var projectId: String? = null
    var databaseUrl: String? = null
    var storageBucket: String? = null
    var gaTrackingId: String? = null
    var gcmSenderId: String? = null
    var pluginName: String? = null
}
