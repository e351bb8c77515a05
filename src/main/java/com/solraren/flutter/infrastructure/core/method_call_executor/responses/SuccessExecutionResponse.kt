/*
 * Success outcome with a nullable result, where empty() yields a result of 0 rather than null.
 */
package com.solraren.flutter.infrastructure.core.method_call_executor.responses

class SuccessExecutionResponse(
    val result: Any?,
) : ExecutionResponse() {
    companion object Factory {
        fun empty() = SuccessExecutionResponse(result = 0)
    }
}
