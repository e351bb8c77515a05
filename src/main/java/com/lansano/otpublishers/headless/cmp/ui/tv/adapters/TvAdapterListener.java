/*
 * Callback interface for selecting a position, for a checked-state change at a position with a
 * flag for whether the user made it, and for a clear.
 */
package com.lansano.otpublishers.headless.cmp.ui.tv.adapters;

public interface TvAdapterListener {

    void onItemSelected(int position);

    void onItemStateChanged(int position, boolean isChecked, boolean byUser);

    void onClear();

}
