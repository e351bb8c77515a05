package com.solraren.flutter.infrastructure.proxies

/**
 * Base class for transactions.
 *
 * @property price The price of the transaction.
 * @property currency The currency of the transaction.
 */
public sealed class SolrarenTransaction(public val price: Float, public val currency: String)
