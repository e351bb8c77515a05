package app.logging

/** The base of the results that are handed to a callback: a success or a failure. */
abstract class OtLogger
