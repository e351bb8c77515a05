/*
 * Single-method callback that takes a W0_2; both completion tasks accept one but ignore it.
 */
package app.auth;

import androidx.appcompat.widget.W0_2;

public interface ToolbarCallback {
    void onToolbarAction(W0_2 toolbar);
}
