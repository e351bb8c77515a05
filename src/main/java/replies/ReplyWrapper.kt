package replies

/** What hears a pigeon call to Dart: kind 4 only needs it to have been delivered. */
class ReplyWrapper(private val kind: Int) : (Result<Unit>) -> Unit {
    @JvmField
    var outcome: Result<Unit>? = null

    override fun invoke(result: Result<Unit>) {
        outcome = result
    }
}
