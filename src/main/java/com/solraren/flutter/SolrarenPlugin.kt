/*
 * Connects a Flutter app to native capture through the method channel named "solraren". Attaching
 * to an engine creates the channel, external bridge, tree logger and executor, and stores app
 * info. Each call that arrives on the channel becomes an agent, chosen by method name, which the
 * executor runs. On activity reattach or resume, the plugin finds the Flutter render view and
 * keeps a weak reference to its engine. It then registers that view as an external view whose
 * snapshots are requested from Dart over the same channel, and the replies update a retry
 * tracker's pending views.
 */
package com.solraren.flutter

import android.app.Activity
import android.content.Context
import android.util.Log
import android.view.View

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

import com.solraren.android.api.bridge.flutter.ExternalViewGraphResult
import com.solraren.android.api.bridge.flutter.ExternalViewSnapshotProvider
import com.solraren.android.api.bridge.flutter.FlutterInterface
import com.solraren.android.api.bridge.xpf.ExternalBridgeInterface
import com.solraren.flutter.infrastructure.bridges.ExternalBridgeImpl
import com.solraren.flutter.infrastructure.bridges.FlutterInterfaceBridge
import com.solraren.flutter.infrastructure.bridges.XpfInterfaceBridge
import com.solraren.flutter.infrastructure.core.SessionReplayTreeLogger
import com.solraren.flutter.infrastructure.core.TargetViewPathCreator
import com.solraren.flutter.infrastructure.core.ViewFinder
import com.solraren.flutter.infrastructure.core.method_call_executor.MethodCallExecutor
import com.solraren.flutter.infrastructure.core.method_call_executor.agents.MethodCallAgent
import com.solraren.flutter.infrastructure.core.method_call_executor.data.ExecutionData
import com.solraren.flutter.infrastructure.core.platform_views.FlutterEngineProvider
import com.solraren.flutter.infrastructure.core.platform_views.WebViewRegistrationManager
import com.solraren.flutter.infrastructure.core.states.AppInfoProvider
import com.solraren.flutter.infrastructure.core.states.SolrarenPluginState
import com.solraren.flutter.infrastructure.core.states.StateObject

import io.flutter.embedding.android.FlutterImageView
import io.flutter.embedding.android.FlutterView
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.embedding.engine.plugins.lifecycle.HiddenLifecycleReference
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

import java.lang.ref.WeakReference

import org.json.JSONArray

import app.telemetry.RetryTracker
import app.telemetry.SnapshotRunning
import app.telemetry.SnapshotStarted
import app.telemetry.SnapshotWaiting

/**
 * SolrarenPlugin implements the solraren library for Android.
 */
class SolrarenPlugin : FlutterPlugin, ActivityAware, MethodChannel.MethodCallHandler, DefaultLifecycleObserver,
    FlutterEngineProvider {
    /**
     * onAttachedToEngine creates the channel. onMethodCall and the snapshot requests both use it,
     * so they depend on that attach having run first.
     */
    private lateinit var channel: MethodChannel
    private var flutterInterfaceBridge: FlutterInterfaceBridge = FlutterInterfaceBridge.FACTORY.default_()
    /**
     * This field holds the shared state object itself. setAppInfo writes into it, and
     * ExternalBridgeImpl receives the same reference.
     */
    private var featuresState: SolrarenPluginState = SolrarenPluginState
    /**
     * This stays null until onAttachedToEngine runs, and agents receive it as a possibly null
     * value.
     */
    private var sessionReplayTreeLogger: SessionReplayTreeLogger? = null
    private lateinit var executor: MethodCallExecutor
    private lateinit var externalBridgeInterface: ExternalBridgeInterface

    private val targetViewPathCreator = TargetViewPathCreator()

    private var context: Context? = null

    /**
     * The engine is held weakly, so the plugin does not keep it alive. The reference is replaced
     * each time a Flutter view is found, and getFlutterEngine reads it.
     */
    private var flutterEngineReference: WeakReference<FlutterEngine>? = null

    private lateinit var activity: Activity
    /**
     * registerNewExternalViewFromActivity sets this to the activity's content view. The detach
     * callbacks check isInitialized because no view exists before the first resume or reattach.
     */
    private lateinit var view: View

    private val xpfInterfaceBridge = XpfInterfaceBridge.FACTORY.default_()

    //region lifecycle
    override fun onAttachedToEngine(flutterPluginBinding: FlutterPlugin.FlutterPluginBinding) {
        // The Dart side must use the same channel name "solraren".
        channel =
            MethodChannel(
                flutterPluginBinding.binaryMessenger,
                "solraren",
            )
        // Installing the handler routes every call from Dart to onMethodCall.
        channel.setMethodCallHandler(this)
        context = flutterPluginBinding.applicationContext

        // context was assigned on the line just above, so the !! checks here cannot fail.
        externalBridgeInterface = ExternalBridgeImpl(context!!, channel, featuresState)
        sessionReplayTreeLogger = SessionReplayTreeLogger.create(context!!)
        executor =
            MethodCallExecutor()

        setAppInfo(context!!)
        // The plugin is passed as the FlutterEngineProvider, so the WebView manager gets the
        // engine through getFlutterEngine.
        WebViewRegistrationManager.initInstance(this)
    }

    override fun onDetachedFromEngine(flutterPluginBinding: FlutterPlugin.FlutterPluginBinding) {
        // Clearing the handler stops dispatch to onMethodCall, and context is reset to null.
        channel.setMethodCallHandler(
            null,
        )
        context = null
    }

    override fun onAttachedToActivity(activityPluginBinding: ActivityPluginBinding) {
        // The cast expects the binding's lifecycle to be a HiddenLifecycleReference. Adding this
        // observer is what makes onResume run and register the external view.
        val hiddenLifecycleReference = activityPluginBinding.lifecycle as HiddenLifecycleReference
        hiddenLifecycleReference.lifecycle.addObserver(
            this,
        )
        activity = activityPluginBinding.activity
    }

    override fun onReattachedToActivityForConfigChanges(
        activityPluginBinding: ActivityPluginBinding,
    ) {
        // After a configuration change, the new activity is stored and the observer is added
        // again. The external view is then registered right away instead of waiting for onResume.
        val newActivity = activityPluginBinding.activity
        activity = newActivity
        (activityPluginBinding.lifecycle as HiddenLifecycleReference).lifecycle.addObserver(this)
        registerNewExternalViewFromActivity(newActivity)

    }

    override fun onDetachedFromActivityForConfigChanges() {
        // Both detach paths undo what registerNewExternalViewFromActivity did: they unregister the
        // content view and the external bridge.
        if (::view.isInitialized) flutterInterfaceBridge.unRegisterExternalView(view)
        xpfInterfaceBridge.unregisterExternalBridge(externalBridgeInterface)
    }

    override fun onDetachedFromActivity() {
        if (::view.isInitialized) flutterInterfaceBridge.unRegisterExternalView(view)
        xpfInterfaceBridge.unregisterExternalBridge(externalBridgeInterface)
    }

    override fun onMethodCall(
        call: MethodCall,
        result: MethodChannel.Result,
    ) {
        // An agent is chosen from the method name on each call. The executor runs it with the call
        // and the current context and answers through result.
        val agent =
            MethodCallAgent.Factory.of(
                call.method,
                channel,
                sessionReplayTreeLogger
            )
        executor.execute(agent, ExecutionData(call, context), result)
    }

    private fun getFlutterViewIfAvailable(): FlutterView? {
       // When the activity has no FlutterView, this logs under the tag CSLIB and returns null, so
       // registration is skipped.
       return ViewFinder.findFlutterView(activity)
           ?: run {
               Log.e("CSLIB", "SolrarenPlugin, no Flutter view found.")
               null
           }
    }

    /**
     * Lifecycle onResume
     */
    override fun onResume(owner: LifecycleOwner) {
        // Registration repeats on every resume, so the engine reference and the external view
        // follow the Flutter view currently shown.
        registerNewExternalViewFromActivity(activity)
    }

    private fun registerNewExternalViewFromActivity(newActivity: Activity) {
        // The content view is assigned before the Flutter view lookup, so it is set even when no
        // Flutter view is found.
        view = newActivity.findViewById(android.R.id.content)
        getFlutterViewIfAvailable()?.let {
            // attachedFlutterEngine can be null, in which case getFlutterEngine returns null.
            this.flutterEngineReference = WeakReference(it.attachedFlutterEngine)
            // A surface view is preferred over a texture view. If neither exists, the method
            // returns without registering the view or the bridge.
            val externalView =
                ViewFinder.findFlutterSurfaceView(it)
                    ?: ViewFinder.findFlutterTextureView(it)
                    ?: return

            FlutterInterface.excludeExternalView(FlutterImageView::class.java)
            flutterInterfaceBridge.registerExternalView(externalView,
                object : ExternalViewSnapshotProvider {
                    override fun takeSnapShot(
                        activityView: View,
                        pathsInJson: String,
                        viewSnapshotCallback: ExternalViewGraphResult
                    ) {
                        // The root path of the render view is built from the paths JSON passed in.
                        // Dart receives it together with a fixed pixel ratio of 1.0.
                        val path =
                            targetViewPathCreator.create(externalView, pathsInJson)
                        channel.invokeMethod(
                            "requestFlutterSnapshot",
                            mapOf(
                                "rootPath" to path,
                                "pixelRatio" to 1.0
                            ),
                            object : MethodChannel.Result {
                                override fun success(result: Any?) {
                                    // A reply that is not a String is treated as "[]", so the
                                    // JSONArray below then holds no children.
                                    val externalViewRepresentation =
                                        result as? String ?: "[]"
                                    (viewSnapshotCallback as RetryTracker).apply {
                                        val recordParams = parameter
                                        val snapshotState =
                                            recordParams.snapshotStateFlow.value
                                        // A reply that arrives once the snapshot is no longer
                                        // started, running or waiting is only logged. The view is
                                        // removed from pending views, and completion is not
                                        // checked.
                                        if (!(snapshotState == SnapshotStarted || snapshotState is SnapshotRunning || snapshotState == SnapshotWaiting)) {
                                            logger.log("External snapshot taken but state is $snapshotState")
                                            pendingViews.remove(activityView)
                                            return
                                        }
                                        // If the view is still pending, its JSON node gets format
                                        // 1 and receives the Flutter tree as external children. A
                                        // view with no pending entry is skipped.
                                        pendingViews[activityView]?.jsonView?.apply {
                                            format = 1
                                            externalChildren = JSONArray(externalViewRepresentation)
                                        }
                                        // The view is removed before checkCompletion(false) runs.
                                        // The error and notImplemented replies do the same, so a
                                        // failed reply from Dart does not leave the view pending.
                                        pendingViews.remove(activityView)
                                        checkCompletion(false)
                                    }
                                }

                                override fun error(
                                    errorCode: String,
                                    errorMessage: String?,
                                    errorDetails: Any?
                                ) {
                                    (viewSnapshotCallback as RetryTracker).apply {
                                        pendingViews.remove(activityView)
                                        checkCompletion(false)
                                    }
                                }

                                override fun notImplemented() {
                                    (viewSnapshotCallback as RetryTracker).apply {
                                        pendingViews.remove(activityView)
                                        checkCompletion(false)
                                    }
                                }
                            })

                    }
                })
            // The bridge is registered only after a render view was found, in line with the
            // unregister calls in both detach paths.
            externalBridgeInterface.let(xpfInterfaceBridge::registerExternalBridge)
        }

    }

    private fun setAppInfo(context: Context) {
        // App info is read once per engine attach and stored as a StateObject in the shared state.
        val appInfo = AppInfoProvider.get(context)
        featuresState.appInfoState =
            StateObject(appInfo)
    }

    /**
     * A reference to the [FlutterEngine] attached to the activity's [FlutterView],
     * or null if none was found.
     */
    override fun getFlutterEngine(): FlutterEngine? = flutterEngineReference?.get()

}
