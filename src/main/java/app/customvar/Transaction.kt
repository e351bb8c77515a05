package app.customvar

/** A purchase: its price, its currency and, optionally, its id. */
class Transaction(builder: Builder) {
    @JvmField
    val price: Float = builder.price

    @JvmField
    val currency: String = builder.currency

    @JvmField
    val id: String? = builder.id

    class Builder(val price: Float, val currency: String) {
        var id: String? = null
    }

    override fun toString(): String = "Transaction(price=$price, currency=$currency, id=$id)"
}
