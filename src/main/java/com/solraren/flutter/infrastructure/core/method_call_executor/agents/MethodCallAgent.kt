/*
 * Defines the base contract for native handlers of Flutter method calls and the factory that picks
 * one by method name. A caller builds an agent with Factory.of, then calls safeExecute, which runs
 * the subclass's execute and turns any Throwable into a NATIVE_EXCEPTION failure using the message
 * the subclass passed to the constructor. Unknown names, the UNKNOWN entry, and tree-log saving
 * without a logger all resolve to MissingMethodCallAgent. Each call to of builds a fresh agent, so
 * agents keep no state between calls.
 */
package com.solraren.flutter.infrastructure.core.method_call_executor.agents

import io.flutter.plugin.common.MethodChannel

import com.solraren.flutter.infrastructure.core.SessionReplayTreeLogger
import com.solraren.flutter.infrastructure.core.method_call_executor.data.ExecutionData
import com.solraren.flutter.infrastructure.core.method_call_executor.responses.ExecutionResponse
import com.solraren.flutter.infrastructure.core.method_call_executor.responses.FailedExecutionResponse
import com.solraren.flutter.infrastructure.core.method_call_executor.responses.FailedExecutionResponseReason

/**
 * Base class for agents that handle method calls sent from Flutter and
 * send the result back to the source of the call.
 */
abstract class MethodCallAgent(private val nativeExceptionMessage: String?) {
    /**
     * Execute the code needed to handle a specific method coming from Flutter.
     *
     * @param data The data needed to execute the method, which mostly comes from Flutter.
     * @return The response to send back to Flutter.
     */
    abstract fun execute(data: ExecutionData): ExecutionResponse

    /**
     * Same as [execute] but catches any exception and returns a [FailedExecutionResponse].
     */
    fun safeExecute(data: ExecutionData): ExecutionResponse =
        try {
            // Argument checks inside execute return failure responses directly, so only thrown
            // errors reach the catch below.
            execute(data)
        } catch (t: Throwable) {
            // Throwable is caught, so Errors as well as Exceptions become a response; the message
            // may be null, as it is for MissingMethodCallAgent.
            FailedExecutionResponse(
                reason = FailedExecutionResponseReason.NATIVE_EXCEPTION,
                message = nativeExceptionMessage,
                exception = t,
            )
        }

    companion object Factory {
        /**
         * Builds the agent that is meant to handle the given [method] name.
         */
        fun of(
            method: String,
            channel: MethodChannel,
            logger: SessionReplayTreeLogger?,
        ): MethodCallAgent {
            // The when below is the lambda's result, so it must cover null and every AgentMethod
            // entry; adding an entry without a branch here fails to compile.
            val targetAgent =
                AgentMethod.entries
                    .firstOrNull {
                        // Names are matched by exact, case-sensitive string equality, and if two
                        // entries shared a method string the first declared one would win.
                        it.method == method
                    }.let { theMethod ->
                        when (theMethod) {
                            // Null means no entry has this method string, for example a name sent
                            // by a newer Dart side; the raw name is kept for the reply.
                            null -> MissingMethodCallAgent(method)
                            AgentMethod.UNKNOWN -> MissingMethodCallAgent(method)
                            AgentMethod.START -> StartAgent()
                            AgentMethod.SEND_SCREEN_NAME -> SendScreenNameAgent()
                            AgentMethod.CONFIGURE -> ConfigureAgent()
                            AgentMethod.SEND_TRANSACTION -> SendTransactionAgent()
                            AgentMethod.SEND_TOUCH_EVENT -> SendTouchEventAgent()
                            AgentMethod.SEND_API_ERROR -> SendApiErrorAgent()
                            AgentMethod.SEND_CRASH_REPORT -> SendCrashReportAgent()
                            AgentMethod.STOP_TRACKING -> StopTrackingAgent()
                            AgentMethod.RESUME_TRACKING -> ResumeTrackingAgent()
                            AgentMethod.SEND_DYNAMIC_VAR -> SendDynamicVarAgent()
                            AgentMethod.GET_USER_ID -> GetUserIdAgent()
                            AgentMethod.GET_CURRENT_SESSION_REPLAY_URL -> GetCurrentSessionReplayLinkAgent()
                            AgentMethod.OPT_IN -> OptInAgent()
                            AgentMethod.OPT_OUT -> OptOutAgent()
                            AgentMethod.SEND_SESSION_REPLAY_PROTO_DATA -> SendSessionReplayProtoDataListAgent()
                            AgentMethod.COLLECT_API_CALL -> CollectAPICallAgent()
                            AgentMethod.COLLECT_XPF_VERSION -> CollectXPFVersionAgent()
                            AgentMethod.COLLECT_CUSTOM_TELEMETRY_DATA -> CollectCustomTelemetryAgent()
                            AgentMethod.SEND_USER_IDENTIFIER -> SendUserIdentifierAgent()
                            AgentMethod.GET_STORED_CONFIG -> GetStoredConfigAgent()
                            // This agent alone receives the channel, which it uses to build its
                            // default proxy.
                            AgentMethod.LISTEN_TO_SESSION_REPLAY_LINK_CHANGE -> OnSessionReplayLinkChangeAgent(channel = channel)
                            AgentMethod.LOG_WARNING -> LogWarningAgent()
                            AgentMethod.LOG_CRITICAL -> LogCriticalAgent()
                            AgentMethod.LOG_ERROR -> LogErrorAgent()
                            AgentMethod.SET_URL_MASKING_PATTERNS -> SetURLMaskingPatternsAgent()
                            AgentMethod.START_SESSION_REPLAY -> StartSessionReplayAgent()
                            AgentMethod.WEB_VIEW_CREATE -> WebViewCreateAgent()
                            AgentMethod.WEB_VIEW_DISPOSE -> WebViewDisposeAgent()
                            AgentMethod.TRIGGER_REPLAY_FOR_CURRENT_SESSION -> TriggerReplayForCurrentSessionAgent()
                            AgentMethod.TRIGGER_REPLAY_FOR_CURRENT_SCREEN -> TriggerReplayForCurrentScreenAgent()
                            // The logger is optional here; without it the call is answered as
                            // unavailable under a suffixed name such as "<method>
                            // (SessionReplayTreeLogger not initialized)", so the reply shows why.
                            AgentMethod.SAVE_SESSION_REPLAY_TREE_LOG ->
                                if (logger == null) {
                                    MissingMethodCallAgent("${theMethod.method} (SessionReplayTreeLogger not initialized)")
                                } else {
                                    SaveSessionReplayTreeLogAgent(logger)
                                }
                        }
                    }
            return targetAgent
        }
    }
}
