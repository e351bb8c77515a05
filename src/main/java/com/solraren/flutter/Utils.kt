package com.solraren.flutter

/**
 * handy function to wrap code into try-catch when we rather prefer to have an empty last block
 */
fun safeExecute(
    function: () -> Unit,
    onCatch: ((e: Throwable) -> Unit)? = null,
    printStackTrace: Boolean = true
) {
    // Catches every Throwable, including Errors. onCatch runs before the stack trace is printed.
    try {
        function()
    }
    catch (e: Throwable) {
        onCatch?.invoke(e)
        if (printStackTrace) e.printStackTrace()
    }
}
