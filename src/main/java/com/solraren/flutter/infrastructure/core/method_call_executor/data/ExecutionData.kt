/*
 * Bundles a Flutter method call with an optional Android context for execution.
 */
package com.solraren.flutter.infrastructure.core.method_call_executor.data

import io.flutter.plugin.common.MethodCall

import android.content.Context

data class ExecutionData(
    val call: MethodCall,
    val context: Context?,
)
