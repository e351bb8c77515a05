/*
 * Internal immutable triple of index, name and string value.
 */
package com.solraren.flutter.infrastructure.proxies

internal data class CustomVariable(
    val index: Int,
    val name: String,
    val value: String
)
