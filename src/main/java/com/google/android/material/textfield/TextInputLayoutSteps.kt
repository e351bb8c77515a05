@file:JvmName("TextInputLayoutSteps")

package com.google.android.material.textfield

import android.text.Editable

// The steps of TextInputLayout's own text watcher under the names its copy (TextWatcherDispatcher kind 0) calls
// them by; the library keeps them package-private or private, so the private ones go through their public
// setters. While a saved state is restored (private) the label is updated as at any other time.

fun TextInputLayout.y(animate: Boolean, force: Boolean) = updateLabelState(animate)

val TextInputLayout.q1: Boolean get() = false

val TextInputLayout.k: Boolean get() = counterEnabled

fun TextInputLayout.r(text: Editable?) = updateCounter(text?.length ?: 0)

val TextInputLayout.n0: Boolean get() = placeholderText != null

fun TextInputLayout.z(text: Editable?) {
    placeholderText = placeholderText
}
