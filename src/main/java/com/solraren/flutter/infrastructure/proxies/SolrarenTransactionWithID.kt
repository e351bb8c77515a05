package com.solraren.flutter.infrastructure.proxies

/**
 * Transaction with an ID.
 *
 * @property id The ID of the transaction.
 * @property price The price of the transaction.
 * @property currency The currency of the transaction.
 */
public class SolrarenTransactionWithID(
    public val id: String,
    price: Float,
    currency: String,
) : SolrarenTransaction(price, currency)
