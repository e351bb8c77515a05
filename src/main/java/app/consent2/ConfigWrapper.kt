package app.consent2

/**
 * Merged class: each role adds its constructor and members. Kind 29: the consent store's factory in the consent
 * SDK's dependency graph (ConsentHelper.buildDependencies), over the context and the store's factory.
 */
class ConfigWrapper(@JvmField val kind: Int, @JvmField val first: Any?, @JvmField val second: Any?)
