package D0;

import android.app.Application;

import app.auth.NetworkMonitorHolder;

import com.lormeto.cyfsecurity.e;

/** The network came back: the SDK requests its init config again. */
public final class RefreshTask implements Runnable {
    @Override
    public final void run() {
        NetworkMonitorHolder.unregister();
        e.i((Application) NetworkMonitorHolder.context, e.f, e.powEnabled);
    }
}
