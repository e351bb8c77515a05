/*
 * Forwards each received broadcast to a NetworkStateListener as a map. The map holds the category
 * id fixed at construction and the integer status read from the intent. A new map is built for
 * every broadcast, so no map is shared between events.
 */
package app.consent;

import app.events.NetworkStateListener;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

public final class ConsentEventReceiver extends BroadcastReceiver {
    public final String categoryId;
    public final NetworkStateListener listener;

    public ConsentEventReceiver(String categoryId, NetworkStateListener networkStateListener) {
        super();
        this.categoryId = categoryId;
        this.listener = networkStateListener;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // Falls back to -1 when the intent has no OTT_EVENT_STATUS extra, so a status of -1 marks
        // a missing value.
        int st = intent.getIntExtra("OTT_EVENT_STATUS", -1);

        // Create map to be sent to the listener
        Map<String, Object> args = new HashMap<>();
        args.put("categoryId", categoryId);
        args.put("consentStatus", st);

        listener.onEvent(args);
    }

}
