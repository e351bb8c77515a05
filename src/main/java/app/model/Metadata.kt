package app.model

/** A snapshot view's metadata (kind, name, description, class name): one class with app.consent2.ConsentSdkHandler. */
typealias Metadata = app.consent2.ConsentSdkHandler
