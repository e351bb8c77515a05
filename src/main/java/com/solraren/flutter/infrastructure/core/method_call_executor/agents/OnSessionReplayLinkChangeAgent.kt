/*
 * Registers, through a proxy, for session replay link changes and replies with an empty success at
 * once. When no proxy is injected, a default one is built from the method channel, which ties the
 * proxy's lifetime to this agent's channel.
 */
package com.solraren.flutter.infrastructure.core.method_call_executor.agents

import io.flutter.plugin.common.MethodChannel

import com.solraren.flutter.infrastructure.core.method_call_executor.data.ExecutionData
import com.solraren.flutter.infrastructure.core.method_call_executor.responses.ExecutionResponse
import com.solraren.flutter.infrastructure.core.method_call_executor.responses.SuccessExecutionResponse
import com.solraren.flutter.infrastructure.proxies.OnSessionReplayLinkChangeProxy

internal class OnSessionReplayLinkChangeAgent(
    proxy: OnSessionReplayLinkChangeProxy? = null,
    channel: MethodChannel,
) : MethodCallAgent(nativeExceptionMessage) {
    /**
     * Resolved once at construction, so a proxy given for tests takes priority and the channel is
     * used only for the default.
     */
    private val _proxy: OnSessionReplayLinkChangeProxy =
        proxy ?: OnSessionReplayLinkChangeProxy.default(channel = channel)

    override fun execute(data: ExecutionData): ExecutionResponse {
        _proxy.onSessionReplayLinkChange()
        return SuccessExecutionResponse.empty()
    }

    companion object {
        /**
         * Built from the enum's method string, so the failure message follows that name if it
         * changes.
         */
        val nativeExceptionMessage: String = "Failed to ${AgentMethod.LISTEN_TO_SESSION_REPLAY_LINK_CHANGE.method}"
    }
}
