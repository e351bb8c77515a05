package app.consent2

/**
 * Module factory of the replay (merged class; each role adds its constructor and members). Kind 16: the consent
 * SDK client's factory in the SDK's dependency graph (ConsentHelper.buildDependencies), over its four sources.
 */
class ConsentSdkHandler(@JvmField val first: Any?) {
    @JvmField
    var second: Any? = null

    @JvmField
    var third: Any? = null

    @JvmField
    var fourth: Any? = null

    @JvmField
    var kind: Int = 0

    constructor(first: Any?, second: Any?, third: Any?, fourth: Any?, kind: Int) : this(first) {
        this.second = second
        this.third = third
        this.fourth = fourth
        this.kind = kind
    }
}
