package D4

/**
 * An Android API level that a feature is built for, or a wrapper of another one (ElementHandler makes one
 * wrapping API 26 from API 26, and one for API 2 below it).
 */
class B0_2 private constructor(val apiLevel: Int, val base: B0_2?) {
    constructor(apiLevel: Int) : this(apiLevel, null)

    constructor(base: B0_2) : this(base.apiLevel, base)
}
