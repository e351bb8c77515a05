/*
 * Resumes tracking through the proxy without reading any arguments and replies with an empty
 * success. Its only failure path is an exception from the proxy, which safeExecute reports with
 * the resume-tracking message.
 */
package com.solraren.flutter.infrastructure.core.method_call_executor.agents

import com.solraren.flutter.infrastructure.core.method_call_executor.data.ExecutionData
import com.solraren.flutter.infrastructure.core.method_call_executor.responses.ExecutionResponse
import com.solraren.flutter.infrastructure.core.method_call_executor.responses.SuccessExecutionResponse
import com.solraren.flutter.infrastructure.proxies.ResumeTrackingProxy

/**
 * Agent that handles the [AgentMethod.RESUME_TRACKING] method call
 */
class ResumeTrackingAgent(
    private val proxy: ResumeTrackingProxy = ResumeTrackingProxy.default(),
) : MethodCallAgent(nativeExceptionMessage) {
    override fun execute(data: ExecutionData): ExecutionResponse {
        proxy.resumeTracking()
        return SuccessExecutionResponse.empty()
    }

    companion object {
        const val nativeExceptionMessage = "Failed to resume tracking"
    }
}
