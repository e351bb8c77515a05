/*
 * Sealed base type extended by the success, failure and not-available responses.
 */
package com.solraren.flutter.infrastructure.core.method_call_executor.responses

sealed class ExecutionResponse
