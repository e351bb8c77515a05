/*
 * Sends a SolrarenDynamicVar to SolrarenSDKBridge by checking its concrete type, which picks the
 * sendDynamicVar overload for a long or a string value.
 */
package com.solraren.flutter.infrastructure.proxies

import com.solraren.flutter.infrastructure.bridges.SolrarenSDKBridge

internal class SendDynamicVarProxyImpl(
    private val solrarenSDK: SolrarenSDKBridge
) : SendDynamicVarProxy {

    override fun <TValue : Any> send(variable: SolrarenDynamicVar<TValue>) {
        // let {} makes the when an exhaustive expression over the variable types
        when (variable) {
            is SolrarenLongDynamicVar -> {
                // The key is passed unchanged and the value is converted by toLong(), so the
                // bridge receives a Long.
                solrarenSDK.sendDynamicVar(
                    variable.key,
                    variable.value.toLong()
                )
            }

            is SolrarenStringDynamicVar -> {
                // The string value goes through as is, with no trimming or empty check.
                solrarenSDK.sendDynamicVar(
                    variable.key,
                    variable.value
                )
            }

        }.let {}
    }
}
