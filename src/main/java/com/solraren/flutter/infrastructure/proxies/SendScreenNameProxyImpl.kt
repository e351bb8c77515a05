/*
 * Converts each CustomVariable to the SDK's CustomVar and sends them, with the screen name,
 * through SolrarenSDKBridge.sendScreenName.
 */
package com.solraren.flutter.infrastructure.proxies

import app.customvar.CustomVar

import com.solraren.flutter.infrastructure.bridges.SolrarenSDKBridge

internal class SendScreenNameProxyImpl(
    private val solrarenSDK: SolrarenSDKBridge
) : SendScreenNameProxy {

    private fun mapCustomVariableArrayToCustomVarArray(customVariables: Array<CustomVariable>): Array<CustomVar> {
        return customVariables.map {
            // Index is narrowed with toInt(). Array order is kept, so CustomVar i comes from
            // CustomVariable i, and an empty input sends an empty array.
            CustomVar(it.index.toInt(), it.name, it.value)
        }.toTypedArray()
    }

    override fun send(screenName: String, customVariables: Array<CustomVariable>) {
        val customVariablesList: Array<CustomVar> = mapCustomVariableArrayToCustomVarArray(customVariables)
        solrarenSDK.sendScreenName(screenName, customVariablesList)
    }
}
