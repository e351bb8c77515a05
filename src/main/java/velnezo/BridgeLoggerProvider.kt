/*
 * Factory function creating the bridge's Logger2, usable as a lazy initializer.
 */
package velnezo

import app.logging.Logger2

object BridgeLoggerProvider : Function0<Logger2> {
    override fun invoke(): Logger2 {
        return Logger2("CsJavascriptBridgeInjector")
    }
}
