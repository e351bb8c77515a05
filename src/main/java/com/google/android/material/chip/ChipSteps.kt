@file:JvmName("ChipSteps")

package com.google.android.material.chip

import android.widget.CompoundButton

// Chip's internal checked-change listener under the name that its copy (CheckedChangeDispatcher's last kind) reads it
// by. The library keeps it in a private field with no public getter, so it is read through reflection.
val Chip.h: CompoundButton.OnCheckedChangeListener?
    get() = Chip::class.java.getDeclaredField("onCheckedChangeListenerInternal")
        .apply { isAccessible = true }.get(this) as CompoundButton.OnCheckedChangeListener?
