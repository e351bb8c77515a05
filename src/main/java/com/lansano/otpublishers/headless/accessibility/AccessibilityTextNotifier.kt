/*
 * Wraps one piece of text in an announcement-type accessibility event and sends it through the
 * given AccessibilityManager when run. As a Runnable, it can be posted to a handler or view and
 * run later.
 */
package com.lansano.otpublishers.headless.accessibility

import android.view.accessibility.AccessibilityEvent
import android.view.accessibility.AccessibilityManager

// mode 0 announces the text only; any other mode also sets it as content description
class AccessibilityTextNotifier(val text: String, val accessibilityManager: AccessibilityManager, val mode: Int): Runnable {
    override fun run() {
        when (mode) {
            0 -> {
                // The no-argument obtain leaves the event type unset, so it is assigned on the
                // next line before any text is added.
                val accessibilityEvent = AccessibilityEvent.obtain()
                accessibilityEvent.eventType = AccessibilityEvent.TYPE_ANNOUNCEMENT
                accessibilityEvent.text.add(text)
                accessibilityManager.sendAccessibilityEvent(accessibilityEvent)
            }
            else -> {
                val accessibilityEvent = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_ANNOUNCEMENT)
                accessibilityEvent.text.add(text)
                accessibilityEvent.contentDescription = text
                accessibilityManager.sendAccessibilityEvent(accessibilityEvent)
            }
        }
    }
}
