package app.transport

import java.net.URL

/** A send's answer: the HTTP [code], where a redirect points, and how long to wait before the next send. */
class SendResponse(@JvmField val code: Int, @JvmField val redirectUrl: URL?, @JvmField val waitMillis: Long)
