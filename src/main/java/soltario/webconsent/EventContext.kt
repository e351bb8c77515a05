package soltario.webconsent

/** Where an event goes: its transport's name. */
class EventContext(@JvmField val transportName: String?)
