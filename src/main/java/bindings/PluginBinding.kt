package bindings

/** A plugin's binding to the app, which hears its messages (as a MessageListener). */
interface PluginBinding
