package firebasecore

/** What Dart gets for an initialized Firebase app: its name, options, data-collection default and plugins' constants. */
class FirebaseAppResult {
    var name: String? = null
    var options: FirebaseOptionsSpec? = null
    var dataCollectionEnabled: Boolean? = null
    var pluginConstants: Map<String, Any?>? = null
}
