package viewmodels

/** The view models of an activity or fragment. */
typealias ModelProvider = androidx.lifecycle.ViewModelProvider
