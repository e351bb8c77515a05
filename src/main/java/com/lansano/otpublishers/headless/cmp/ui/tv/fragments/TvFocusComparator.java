/*
 * Comparator whose ordering is chosen by a mode number fixed at construction. The anchor is read
 * differently in each mode. In modes 0 and 1 it is a Spannable, and the start offsets of two
 * ClickableSpans go to c_2.q, in the given order for mode 0 and with the arguments swapped for
 * mode 1. In any other mode it is a MaterialButtonToggleGroup, and buttons are ordered by checked
 * state, then pressed state, then child index.
 */
package com.lansano.otpublishers.headless.cmp.ui.tv.fragments;

import android.text.Spannable;
import android.text.style.ClickableSpan;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.button.MaterialButtonToggleGroup;

import java.util.Comparator;

public final class TvFocusComparator implements Comparator {
    public final int mode;

    public final Object anchor;

    /**
     * The required anchor type depends on n, and a mismatch only shows up as a ClassCastException
     * when compare runs.
     */
    public TvFocusComparator(Object obj, int n) {
        this.mode = n;
        this.anchor = obj;
    }

    @Override
    public final int compare(Object first, Object second) {
        switch (this.mode) {
            case 0:
                // spans by start position in the text
                ClickableSpan firstSpan = (ClickableSpan)first;
                Spannable text = (Spannable)this.anchor;
                return com.bumptech.glide.c_2.q(text.getSpanStart(firstSpan), text.getSpanStart((ClickableSpan)second));

            case 1:
                // spans by start position, reversed
                ClickableSpan secondSpan = (ClickableSpan)second;
                Spannable reversedText = (Spannable)this.anchor;
                return com.bumptech.glide.c_2.q(reversedText.getSpanStart(secondSpan), reversedText.getSpanStart((ClickableSpan)first));

            default:
                // buttons by checked state, then pressed state, then position in the group
                MaterialButton button = (MaterialButton)first;
                MaterialButton otherButton = (MaterialButton)second;
                // Boolean ordering puts false before true, so unchecked buttons sort first.
                int result = Boolean.valueOf(button.isChecked()).compareTo(otherButton.isChecked());
                if (result == 0) {
                    // This runs only when both buttons share a checked state; among those,
                    // unpressed buttons come before pressed ones.
                    result = Boolean.valueOf(button.isPressed()).compareTo(otherButton.isPressed());
                    if (result == 0) {
                        MaterialButtonToggleGroup toggleGroup = (MaterialButtonToggleGroup)this.anchor;
                        // Final tie-break by child index keeps buttons with equal states in layout
                        // order. Example: two unchecked, unpressed buttons at indexes 2 and 0 give
                        // 2 compared with 0, which is positive, so the button at index 0 sorts
                        // first. A button that is not in the group gets index -1 and sorts before
                        // every button that is.
                        result = Integer.valueOf(toggleGroup.indexOfChild(button)).compareTo(toggleGroup.indexOfChild(otherButton));
                    }
                }

                return result;
        }
    }
}
