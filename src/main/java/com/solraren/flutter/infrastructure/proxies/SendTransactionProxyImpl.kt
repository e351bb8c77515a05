package com.solraren.flutter.infrastructure.proxies

import app.customvar.Transaction

import com.solraren.flutter.infrastructure.bridges.SolrarenSDKBridge

internal class SendTransactionProxyImpl(
    private val solrarenSDK: SolrarenSDKBridge
) : SendTransactionProxy {

    override fun sendTransaction(transaction: SolrarenTransaction) {
        // Every transaction gets price and currency. Only SolrarenTransactionWithID also sets
        // an id, and that must happen before Transaction(transactionBuilder) is built.
        val transactionBuilder = Transaction.Builder(transaction.price, transaction.currency)
        // let {} makes the when an exhaustive expression over the transaction types
        when (transaction) {
            is SolrarenTransactionWithoutID -> Unit
            is SolrarenTransactionWithID -> {
                transactionBuilder.id = transaction.id
            }
        }.let {}
        solrarenSDK.sendTransaction(Transaction(transactionBuilder))
    }
}
