package utils

import com.solraren.flutter.infrastructure.core.method_call_executor.data.ExecutionData

/**
 * The call argument [key] of [data], or null when the call does not hold it.
 */
fun <T> read(key: String, data: ExecutionData): T? = data.call.argument<T>(key)
