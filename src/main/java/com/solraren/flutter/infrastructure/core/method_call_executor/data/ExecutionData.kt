package com.solraren.flutter.infrastructure.core.method_call_executor.data

import N7.m_2

import android.content.Context

/**
 * Pairs an incoming call with a context, which may be null.
 */
data class ExecutionData(
    val call: m_2,
    val context: Context?,
)
