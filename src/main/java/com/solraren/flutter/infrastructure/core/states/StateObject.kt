package com.solraren.flutter.infrastructure.core.states

/**
 * One value of the plugin's state, as [SolrarenPluginState] stores and hands it out.
 */
class StateObject<T>(val value: T)
