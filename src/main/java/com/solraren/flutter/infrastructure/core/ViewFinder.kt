/*
 * Finds the first view of a given type in a view tree by a depth-first search that starts at the
 * given view itself and visits children in index order. It is used to locate the FlutterView in an
 * activity's window and the surface, texture or web view beneath a given view.
 */
package com.solraren.flutter.infrastructure.core

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView

import io.flutter.embedding.android.FlutterSurfaceView
import io.flutter.embedding.android.FlutterTextureView
import io.flutter.embedding.android.FlutterView

object ViewFinder {
    private fun <T> findRecursively(
        view: View,
        type: Class<T>,
    ): T? {
        if (type.isInstance(view)) {
            return type.cast(view)
        }

        if (view is ViewGroup) {
            for (i in 0 until view.childCount) {
                val childView = view.getChildAt(i)
                val foundView = findRecursively(childView, type)
                if (foundView != null) {
                    return foundView
                }
            }
        }
        // This is reached for a leaf that doesn't match and for a group whose whole subtree holds
        // no match, so the caller gets null.
        return null
    }

    fun findFlutterSurfaceView(flutterView: FlutterView): FlutterSurfaceView? {
        return findRecursively(flutterView, FlutterSurfaceView::class.java)
    }

    fun findFlutterTextureView(flutterView: FlutterView): FlutterTextureView? {
        return findRecursively(flutterView, FlutterTextureView::class.java)
    }

    fun findFlutterView(activity: Activity): FlutterView? {
        // decorView is the root of the window, so the search covers every view in the activity's
        // hierarchy.
        val rootView = activity.window.decorView
        return findRecursively(rootView, FlutterView::class.java)
    }

    fun findWebView(view: View): WebView? {
        return findRecursively(view, WebView::class.java)
    }
}
