package soltario.webconsent

/** An event in its encoded form. */
class EventEncoded(@JvmField val payload: ByteArray)
