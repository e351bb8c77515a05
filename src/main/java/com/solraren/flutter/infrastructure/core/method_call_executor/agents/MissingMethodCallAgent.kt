/*
 * Answers calls that have no matching handler by returning a NotAvailableExecutionResponse that
 * carries the requested name and the call data; it passes null as its native-exception message, so
 * a throw here would give a failure without a message.
 */
package com.solraren.flutter.infrastructure.core.method_call_executor.agents

import com.solraren.flutter.infrastructure.core.method_call_executor.data.ExecutionData
import com.solraren.flutter.infrastructure.core.method_call_executor.responses.ExecutionResponse
import com.solraren.flutter.infrastructure.core.method_call_executor.responses.NotAvailableExecutionResponse

class MissingMethodCallAgent(val method: String) : MethodCallAgent(nativeExceptionMessage = null) {
    override fun execute(data: ExecutionData): ExecutionResponse =
        NotAvailableExecutionResponse(
            call = method,
            data = data,
        )
}
