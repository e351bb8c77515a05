/*
 * Applies session replay settings sent from Dart. Unlike the other agents, it reads the whole
 * argument object as a map, requires a Boolean under "isSessionReplayAutoStartEnabled", wraps it
 * in VelneZoOptions and passes that to ConfigureProxy. Either check failing returns a
 * MISSING_ARGUMENT failure before the proxy is reached.
 */
package com.solraren.flutter.infrastructure.core.method_call_executor.agents

import velnezo.VelneZoOptions
import com.solraren.flutter.infrastructure.core.method_call_executor.data.ExecutionData
import com.solraren.flutter.infrastructure.core.method_call_executor.responses.ExecutionResponse
import com.solraren.flutter.infrastructure.core.method_call_executor.responses.FailedExecutionResponse
import com.solraren.flutter.infrastructure.core.method_call_executor.responses.FailedExecutionResponseReason
import com.solraren.flutter.infrastructure.core.method_call_executor.responses.SuccessExecutionResponse
import com.solraren.flutter.infrastructure.proxies.ConfigureProxy

/**
 * Method call agent for the Configure method.
 */
internal class ConfigureAgent(
    private val proxy: ConfigureProxy = ConfigureProxy.Factory.default()
) : MethodCallAgent(
    nativeExceptionMessage = nativeExceptionMessage
) {

    companion object {
        /**
         * This is a val rather than a const because the text is built through a string template
         * from an enum property, which is not a compile-time constant.
         */
        val nativeExceptionMessage = "Failed to ${AgentMethod.CONFIGURE.method}"
        const val missingArgumentsMessage = "Configure requires arguments"
        const val missingIsSessionReplayAutoStartEnabledMessage =
            "Configure requires isSessionReplayAutoStartEnabled parameter"
    }

    override fun execute(
        data: ExecutionData
    ): ExecutionResponse {
        // Null arguments, or arguments that are not a map, such as a bare list, fail here with
        // missingArgumentsMessage.
        val arguments = data.call.arguments as? Map<*, *> ?: run {
            return FailedExecutionResponse(
                FailedExecutionResponseReason.MISSING_ARGUMENT,
                missingArgumentsMessage,
                null
            )
        }

        // Because of the as? cast, a value of the wrong type counts as missing: "true" sent as a
        // string yields null and gets the same failure as an absent key.
        val isSessionReplayAutoStartEnabled =
            arguments["isSessionReplayAutoStartEnabled"] as? Boolean
                ?: run {
                    return FailedExecutionResponse(
                        FailedExecutionResponseReason.MISSING_ARGUMENT,
                        missingIsSessionReplayAutoStartEnabledMessage,
                        null
                    )
                }

        proxy.configure(
            VelneZoOptions(
                isSessionReplayAutoStartEnabled = isSessionReplayAutoStartEnabled
            )
        )

        return SuccessExecutionResponse.empty()
    }
}
