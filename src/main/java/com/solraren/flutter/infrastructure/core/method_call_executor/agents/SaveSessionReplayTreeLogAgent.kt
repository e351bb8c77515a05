/*
 * Saves one session replay tree log entry: it requires two byte arrays from the call, the events
 * data and the screenshot bytes, and hands both to the injected logger. The checks run in order,
 * so a call missing both arrays reports only the missing events data. The logger is given by the
 * factory only when it exists, and exceptions from save become a NATIVE_EXCEPTION failure through
 * safeExecute.
 */
package com.solraren.flutter.infrastructure.core.method_call_executor.agents

import com.solraren.flutter.infrastructure.core.SessionReplayTreeLogger
import com.solraren.flutter.infrastructure.core.method_call_executor.data.ExecutionData
import com.solraren.flutter.infrastructure.core.method_call_executor.responses.ExecutionResponse
import com.solraren.flutter.infrastructure.core.method_call_executor.responses.FailedExecutionResponse
import com.solraren.flutter.infrastructure.core.method_call_executor.responses.FailedExecutionResponseReason
import com.solraren.flutter.infrastructure.core.method_call_executor.responses.SuccessExecutionResponse

internal class SaveSessionReplayTreeLogAgent(
    private val sessionReplayTreeLogger: SessionReplayTreeLogger,
) : MethodCallAgent(NATIVE_EXCEPTION_MESSAGE) {
    override fun execute(data: ExecutionData): ExecutionResponse {
        // Checked first; an absent or null value returns a MISSING_ARGUMENT failure before the
        // screenshot is read.
        val eventsData =
            data.call.argument<ByteArray>("eventsData")
                ?: return FailedExecutionResponse(
                    reason = FailedExecutionResponseReason.MISSING_ARGUMENT,
                    message = MISSING_EVENTS_DATA_MESSAGE,
                    exception = null,
                )
        val screenshotBytes =
            data.call.argument<ByteArray>("screenshotBytes")
                ?: return FailedExecutionResponse(
                    reason = FailedExecutionResponseReason.MISSING_ARGUMENT,
                    message = MISSING_SCREENSHOT_BYTES_MESSAGE,
                    exception = null,
                )

        // Called only when both arrays are present, so the logger never receives a partial entry.
        sessionReplayTreeLogger.save(eventsData, screenshotBytes)

        return SuccessExecutionResponse.empty()
    }

    companion object {
        const val MISSING_EVENTS_DATA_MESSAGE = "Missing ByteArray for the eventsData parameter"
        const val MISSING_SCREENSHOT_BYTES_MESSAGE = "Missing ByteArray for the screenshotBytes parameter"
        const val NATIVE_EXCEPTION_MESSAGE = "Failed to save session replay tree log"
    }
}
