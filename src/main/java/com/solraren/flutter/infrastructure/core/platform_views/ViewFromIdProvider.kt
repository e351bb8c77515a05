package com.solraren.flutter.infrastructure.core.platform_views

import android.view.View

class ViewFromIdProvider(
    private val flutterEngineProvider: FlutterEngineProvider,
) {
    fun getView(id: Int): View? {
        // Null whenever there is no engine or no platform view with this id.
        return flutterEngineProvider.getFlutterEngine()?.platformViewsController?.getPlatformViewById(id)
    }
}
