package com.solraren.flutter.infrastructure.proxies

/**
 * Long dynamic variable.
 *
 * @param value The value of the variable.
 * @param key The key of the variable.
 */
public class SolrarenLongDynamicVar(
    value: Long,
    key: String,
) : SolrarenDynamicVar<Long>(key = key, value = value)
