/*
 * Builds a Flutter target view path by removing the render view's trailing ">Name:eq(0)" segment
 * from the native path and appending "|flutter|".
 */
package com.solraren.flutter.infrastructure.core

import android.view.View

class TargetViewPathCreator {
    private val flutterTVPSeparator = "|flutter|"

    fun create(flutterRenderView: View, nativeViewPath: String): String {
        val renderViewHierarchy = ">" + flutterRenderView.javaClass.simpleName + ":eq(0)"
        return nativeViewPath.removeSuffix(renderViewHierarchy) + flutterTVPSeparator
    }
}
