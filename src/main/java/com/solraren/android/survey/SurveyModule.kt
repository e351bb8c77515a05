/*
 * Hooks survey tracking into the SDK module lifecycle. Construction builds an activity-lifecycle
 * callback object and gives it an empty weak reference. start registers that object with the
 * Application, and stop unregisters it and then clears the reference.
 */
package com.solraren.android.survey

import android.app.Application
import android.content.Context

import app.logging.Logger2 as Logger
import app.modules.SdkModule
import app.survey.EligibilityProvider
import com.solraren.android.internal.features.initialize.SolrarenModule as ActivityTracker

import com.bumptech.glide.c_2

import java.lang.ref.WeakReference

class SurveyModule : SdkModule {

    @JvmField
    val lifecycleCallbacks: ActivityTracker
    private val logger: Logger

    init {
        this.logger = Logger("CSQSurveyModule")
        this.lifecycleCallbacks = ActivityTracker()
        this.lifecycleCallbacks.a = WeakReference(null)
        c_2.G(EligibilityProvider.instance)
    }

    override fun stop(app: Context) {
        // Both start and stop cast applicationContext to Application. Each must get a context from
        // the same app, because unregister only removes the object that start registered.
        val application = app.applicationContext as Application
        application.unregisterActivityLifecycleCallbacks(lifecycleCallbacks)
        (lifecycleCallbacks.a as WeakReference<*>).clear()
    }

    override fun start(app: Context) {
        val application = app.applicationContext as Application
        application.registerActivityLifecycleCallbacks(lifecycleCallbacks)
    }

    companion object {

        @JvmField
        var instance: SurveyModule? = null
    }
}
