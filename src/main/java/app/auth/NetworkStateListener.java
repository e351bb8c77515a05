/*
 * Reacts to connectivity callbacks by scheduling NetworkMonitorHolder.refreshTask and by caching
 * the latest LinkProperties that carry at least one address. Lost networks and capability changes
 * are ignored.
 */
package app.auth;

import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.Handler;

import D0.RefreshTask;

public final class NetworkStateListener extends ConnectivityManager.NetworkCallback {
    @Override
    public final void onAvailable(Network network) {
        try {
            Handler handler = NetworkMonitorHolder.handler;
            RefreshTask refreshTask = NetworkMonitorHolder.refreshTask;
            // Removing before posting coalesces calls: several onAvailable calls within 200 ms
            // lead to one run of refreshTask, 200 ms after the last one.
            handler.removeCallbacks(refreshTask);
            handler.postDelayed(refreshTask, 200L);
        } catch (Exception e) {
        }
    }

    @Override
    public final void onLost(Network network) {
    }

    @Override
    public final void onCapabilitiesChanged(Network network, NetworkCapabilities capabilities) {
    }

    @Override
    public final void onLinkPropertiesChanged(Network network, LinkProperties props) {
        try {
            // Properties with no link addresses are not stored, so an earlier non-empty value is
            // kept.
            if (props != null && !props.getLinkAddresses().isEmpty()) {
                NetworkMonitorHolder.linkProperties = props;
            }
        } catch (Exception e) {
        }
    }
}
