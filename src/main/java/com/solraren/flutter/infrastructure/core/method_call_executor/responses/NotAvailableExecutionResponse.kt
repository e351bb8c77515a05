/*
 * Not-available outcome that keeps the call string together with its original ExecutionData.
 */
package com.solraren.flutter.infrastructure.core.method_call_executor.responses

import com.solraren.flutter.infrastructure.core.method_call_executor.data.ExecutionData

class NotAvailableExecutionResponse(
    val call: String,
    val data: ExecutionData,
) : ExecutionResponse()
