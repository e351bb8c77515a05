package app.functions

/** A one-argument callback, as the merged callbacks implement it. */
interface Callback1 : (Any?) -> Any
