package com.solraren.android.api.bridge.flutter

import android.view.View

/**
 * Registered with [FlutterInterface.registerExternalView] for a view that the SDK can't read
 * (the Flutter surface): the SDK asks it for the view graph under the given paths.
 */
interface ExternalViewBridge {
    fun takeSnapShot(activityView: View, pathsInJson: String, viewSnapshotCallback: ExternalViewGraphResult)
}
