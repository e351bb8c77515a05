package com.solraren.flutter.infrastructure.proxies

/**
 * Transaction without an ID.
 *
 * @property price The price of the transaction.
 * @property currency The currency of the transaction.
 */
public class SolrarenTransactionWithoutID(
    price: Float,
    currency: String,
) : SolrarenTransaction(price, currency)
