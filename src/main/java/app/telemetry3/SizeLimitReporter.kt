/*
 * Sends one analytics event per oversized attempt, with the event name, the attempted size widened
 * to Long, and the fixed limit for the chosen kind.
 */
package app.telemetry3

import app.telemetry2.AnalyticsPipeline

/**
 * Reports an exceeded size limit; [kind] selects the limit: 0 request body, 1 response body,
 * anything else query params.
 */
class SizeLimitReporter(
    private val reporter: AnalyticsPipeline,
    private val kind: Int
) : (Int) -> Unit {

    override fun invoke(attemptedSize: Int) {
        val size = attemptedSize.toLong()

        when (kind) {
            0 -> {
                reporter.report(
                    "request_body_max_size_exceeded",
                    size,
                    64000L
                )
            }

            1 -> {
                reporter.report(
                    "response_body_max_size_exceeded",
                    size,
                    5000L
                )
            }

            else -> {
                // Any kind other than 0 and 1, negatives included, lands here; for example, kind 7
                // with size 2500 reports 2500 against 2000.
                reporter.report(
                    "query_params_max_size_exceeded",
                    size,
                    2000L
                )
            }
        }

    }
}
