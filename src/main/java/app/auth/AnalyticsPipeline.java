package app.auth;

import android.util.Pair;

import java.util.ArrayList;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The key-event collector that {@link GestureObserver} fills: at most 50 samples, at most 9 in a row of one
 * action, and their snapshot (the samples as text and a checksum).
 */
public final class AnalyticsPipeline {
    public long updateCount;
    public final ArrayList<TouchSample> samples = new ArrayList<>();
    public final AtomicBoolean busy = new AtomicBoolean(false);
    public int kindRunCount;
    public volatile Future pendingResult;

    public final Pair buildSnapshot() {
        if (!busy.compareAndSet(false, true)) {
            return null;
        }
        try {
            StringBuilder text = new StringBuilder();
            long checksum = 0L;
            for (TouchSample sample : samples) {
                text.append(sample.kind).append(',').append(sample.timestamp).append(',').append(sample.code)
                        .append(',').append(sample.extra).append(',').append(sample.detail).append(';');
                checksum += sample.timestamp + sample.code + sample.kind;
            }
            return new Pair<>(text.toString(), checksum);
        } finally {
            busy.set(false);
        }
    }
}
