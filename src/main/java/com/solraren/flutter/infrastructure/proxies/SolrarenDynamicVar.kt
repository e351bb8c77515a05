package com.solraren.flutter.infrastructure.proxies

/**
 * Base class for dynamic variables.
 *
 * @param T The type of the value.
 * @property key The key of the variable.
 * @property value The value of the variable.
 */
public sealed class SolrarenDynamicVar<T>(
    public val key: String,
    public val value: T,
)
