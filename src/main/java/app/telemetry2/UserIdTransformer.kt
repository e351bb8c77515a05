package app.telemetry2

import app.core.EventBuilder
import app.telemetry.SessionManager
import app.userid.UserIdManager

/**
 * Stamps each event with the user, session and screen it belongs to. Without a user id (the user
 * opted out) there is no event.
 */
class UserIdTransformer(private val userIdManager: UserIdManager, private val session: SessionManager) {
    fun transform(builder: EventBuilder): EventBuilder? {
        val userId = userIdManager.getUserId() ?: return null
        builder.userId = userId
        builder.sessionId = session.sessionId
        builder.screenNumber = session.screenNumber
        return builder
    }
}
