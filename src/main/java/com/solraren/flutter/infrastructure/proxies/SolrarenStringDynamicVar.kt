package com.solraren.flutter.infrastructure.proxies

/**
 * String dynamic variable.
 *
 * @param value The value of the variable.
 * @param key The key of the variable.
 */
public class SolrarenStringDynamicVar(value: String, key: String) :
    SolrarenDynamicVar<String>(value = value, key = key)
