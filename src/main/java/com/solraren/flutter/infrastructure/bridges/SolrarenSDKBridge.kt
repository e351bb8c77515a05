/*
 * Declares the Flutter-facing SDK surface: configuration, start, tracking stop and resume, opt-in
 * and opt-out, user id, dynamic variables, screen names, transactions and session replay controls.
 */
package com.solraren.flutter.infrastructure.bridges

import android.content.Context
import app.customvar.CustomVar
import app.customvar.Transaction
import velnezo.VelneZoOptions

interface SolrarenSDKBridge {
    fun configure(options: VelneZoOptions)
    fun currentSessionReplayLink(): String
    fun getUserId(): String
    /**
     * The callback is nullable; passing null is accepted, and the implementation stores it as the
     * link callback.
     */
    fun onSessionReplayLinkChange(callback: ((String) -> Unit)?)
    fun optIn(context: Context)
    fun optOut(context: Context)
    fun resumeTracking()
    fun sendDynamicVar(key: String, value: String)
    fun sendDynamicVar(key: String, value: Long)
    fun sendScreenName(screenName: String, customVars: Array<CustomVar>)
    fun sendTransaction(transaction: Transaction)
    fun sendUserIdentifier(userIdentifier: String)
    fun start(context: Context)
    fun startSessionReplay()
    fun stopTracking()
    fun triggerReplayForCurrentScreen(name: String)
    fun triggerReplayForCurrentSession(name: String)

    companion object Singleton {
        private var instance: SolrarenSDKBridge? = null
        // Creates SolrarenSDKBridgeImpl on the first call and returns that same instance on
        // every later call.
        fun getInstance(): SolrarenSDKBridge {
            if (instance == null) {
                instance = SolrarenSDKBridgeImpl()
            }
            return instance!!
        }
    }
}
