/*
 * A Failure subtype whose only data is a text message.
 */
package app.telemetry

class MessageFailure(val message: String) : Failure()
