/*
 * Collects touch events reported as TouchEventInfo into a buffer, turns the buffer into a text
 * snapshot with a numeric checksum, and hands that snapshot to callers. update stores up to 50
 * samples of action 1 and 50 of other actions; when both counts reach 50 it submits a
 * DispatchCallable with argument 5 on a one-shot executor and keeps its Future. awaitResult
 * prefers that Future's result and otherwise builds a snapshot directly. The busy flag stops
 * update from adding samples while buildSnapshot iterates, and lets only one snapshot run at a
 * time.
 */
package app.auth;

import android.os.SystemClock;
import android.util.Pair;
import android.view.MotionEvent;

import com.lormeto.cyfsecurity.CYFWebViewInitProvider;

import K.DispatchCallable;
import app.logging.Logger2;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;
import java.util.Observable;
import java.util.Observer;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicBoolean;

public final class TouchCollector implements Observer {
    public static int flowState = 3877;
    public static final Locale numberLocale = Locale.US;
    /**
     * Starts at 0, so the first sample's gap is its absolute event time.
     */
    public long lastEventTime = 0L;
    /**
     * Counts events that pass the null, busy and type checks, including those later dropped
     * because their category is full.
     */
    public long updateCount = 0L;
    public final ArrayList samples = new ArrayList();
    /**
     * Set while buildSnapshot runs; update ignores all events during that time.
     */
    public final AtomicBoolean busy = new AtomicBoolean(false);
    /**
     * The US locale keeps digits and separators fixed whatever the device's locale settings are.
     */
    public final DecimalFormat formatter = (DecimalFormat) NumberFormat.getNumberInstance(numberLocale);
    /**
     * downCount counts action-1 samples, one per pointer; moveCount counts one sample per event of
     * any other action. Each is capped at 50.
     */
    public int downCount;
    public int moveCount;
    /**
     * Future of the last submitted DispatchCallable. It is replaced only when it is absent,
     * cancelled or done.
     */
    public Future pendingResult;

    public TouchCollector() {
        formatter.applyPattern("");
    }

    /**
     * Returns ("", 0) for an empty buffer, null when another snapshot is already in progress, and
     * otherwise the concatenated sample text with a checksum. Each sample adds its type, its time
     * delta, and its y and x values parsed back as longs from the formatter's output; text that is
     * not a plain integer adds 0. Example: type 1, delta 30, y "200" and x "12.5" give 1+30+200+0
     * = 231. The buffer is not cleared.
     */
    public final Pair buildSnapshot() {
        NumberFormat fmt = this.formatter;
        ArrayList samples = this.samples;
        Long zero = 0L;
        if (samples.isEmpty()) {
            return new Pair<>("", zero);
        }
        AtomicBoolean busy = this.busy;
        // compareAndSet claims the flag atomically; the emptiness check above runs before the flag
        // is held.
        if (!busy.compareAndSet(false, true)) {
            return null;
        }
        Pair result;
        try {
            StringBuilder combined = new StringBuilder();
            long t0 = SystemClock.uptimeMillis();
            Iterator iterator = samples.iterator();
            long checksum = 0L;
            while (iterator.hasNext()) {
                InterceptorChain sample = (InterceptorChain) iterator.next();
                int type = sample.type;
                float x = sample.x;
                float y = sample.y;
                long timeDelta = sample.timeDelta;
                double yValue = y;
                double xValue = x;
                combined.append(new StringBuilder().append(type).append("").append(timeDelta).append("")
                        .append(fmt.format(yValue)).append("").append(fmt.format(xValue)).append("")
                        .append(sample.pointerCount).append(CYFWebViewInitProvider.decodeString(""))
                        .append(sample.toolType).append(CYFWebViewInitProvider.decodeString(""))
                        .append(sample.deviceId).append("").append(sample.source).append("")
                        .append(sample.size).append("").toString());
                long partial = timeDelta + sample.type;
                String yText = fmt.format(yValue);
                // Reading the field loads SdkDefaults
                String defaultValue = SdkDefaults.defaultValue;
                long yPart = 0L;
                try {
                    yPart = Long.parseLong(yText);
                } catch (NumberFormatException e) {
                }
                String xText = fmt.format(xValue);
                long xPart = 0L;
                try {
                    xPart = Long.parseLong(xText);
                } catch (NumberFormatException e) {
                }
                checksum = partial + yPart + xPart + checksum;
            }
            long elapsed = SystemClock.uptimeMillis() - t0;
            Logger2.d(CYFWebViewInitProvider.decodeString(""), CYFWebViewInitProvider.decodeString("") + samples.size() + CYFWebViewInitProvider.decodeString("") + downCount + CYFWebViewInitProvider.decodeString("") + moveCount + "");
            Logger2.d(CYFWebViewInitProvider.decodeString(""), CYFWebViewInitProvider.decodeString("") + elapsed + CYFWebViewInitProvider.decodeString(""));
            result = new Pair<>(combined.toString(), checksum);
        } catch (Exception e) {
            try {
                Logger2.e(CYFWebViewInitProvider.decodeString(""), CYFWebViewInitProvider.decodeString(""), e);
                ExceptionTraceRecorder.logException(e);
            } catch (Throwable t) {
                busy.set(false);
                throw t;
            }
            busy.set(false);
            // Never entered while flowState keeps its initial value
            if (flowState <= 3876) {
                while (true) {
                    int state = flowState;
                    int shifted = state + 65;
                    int next;
                    if (shifted != 30) {
                        if (shifted == 106) {
                            while (true) {
                                flowState = flowState % 124 % 74 * 77;
                            }
                        }
                        if (shifted != 238) {
                            continue;
                        }
                        next = (state + state) * 107;
                    } else {
                        next = state ^ 0xc3e;
                    }
                    flowState = next;
                }
            }
            // A failed snapshot yields ("", 0) rather than partial text, and busy has already been
            // released above.
            return new Pair<>("", zero);
        } catch (Throwable t) {
            // The flag is released before any other Throwable propagates, so it does not stay set.
            busy.set(false);
            throw t;
        }
        busy.set(false);
        return result;
    }

    /**
     * Holds the instance lock while waiting for the pending Future and uses its Pair. If there is
     * no Future, waiting is interrupted, the task failed, or the task returned null, it builds a
     * snapshot directly. If that returns null because another snapshot is running, it waits on the
     * Future once more. It can still return null, for example when no Future exists and
     * buildSnapshot is busy.
     */
    public final Pair awaitResult() {
        Pair result;
        synchronized (this) {
            Future pendingResult = this.pendingResult;
            if (pendingResult != null) {
                try {
                    // get blocks until the dispatch task finishes.
                    result = (Pair) pendingResult.get();
                } catch (InterruptedException e) {
                    String format = CYFWebViewInitProvider.decodeString("");
                    String msg = CYFWebViewInitProvider.decodeString("");
                    Logger2.e(format, msg + e.getMessage());
                    result = null;
                } catch (ExecutionException e2) {
                    String fmt2 = CYFWebViewInitProvider.decodeString("");
                    String msg2 = CYFWebViewInitProvider.decodeString("");
                    Logger2.e(fmt2, msg2 + e2.getMessage());
                    result = null;
                }
            } else {
                result = null;
            }
            if (result == null) {
                result = buildSnapshot();
                if (result == null) {
                    Future laterResult = this.pendingResult;
                    if (laterResult != null) {
                        try {
                            result = (Pair) laterResult.get();
                        } catch (InterruptedException e3) {
                            Logger2.e(CYFWebViewInitProvider.decodeString(""), CYFWebViewInitProvider.decodeString("") + e3.getMessage());
                        } catch (ExecutionException e4) {
                            Logger2.e(CYFWebViewInitProvider.decodeString(""), CYFWebViewInitProvider.decodeString("") + e4.getMessage());
                        }
                    }
                }
            }
        }
        return result;
    }

    /**
     * Accepts only TouchEventInfo, and nothing while busy is set. Action 1 adds one sample per
     * pointer with that pointer's coordinates and tool type, stopping once downCount reaches 50.
     * Any other action adds one sample from the primary pointer, using the tool type at the action
     * index. Example: a three-pointer action-1 event at downCount 49 stores one sample and skips
     * the other two.
     */
    @Override
    public final void update(Observable observableO, Object objO) {
        try {
            if (objO == null || busy.get() || !(objO instanceof TouchEventInfo)) {
                return;
            }
            updateCount += 1L;
            TouchEventInfo info = (TouchEventInfo) objO;
            int action = info.action;
            MotionEvent motionEvent = info.event;
            int pointerCount = motionEvent.getPointerCount();
            // Drops the event when its category is full: action 1 with downCount at 50, or any
            // other action with moveCount at 50.
            if (action != 1 || downCount >= 50) {
                if (action == 1) {
                    return;
                }
                if (moveCount >= 50) {
                    return;
                }
            }
            ArrayList arrayList = this.samples;
            if (action == 1) {
                for (int i = 0; i < pointerCount; i++) {
                    if (downCount >= 50) {
                        continue;
                    }
                    arrayList.add(new InterceptorChain(info.count, motionEvent.getEventTime() - this.lastEventTime, pointerCount, motionEvent.getY(i), motionEvent.getX(i), motionEvent.getToolType(i), motionEvent.getDeviceId(), motionEvent.getSource(), motionEvent.getSize()));
                    downCount++;
                }
            }
            if (action != 1) {
                arrayList.add(new InterceptorChain(info.count, motionEvent.getEventTime() - this.lastEventTime, pointerCount, motionEvent.getY(), motionEvent.getX(), motionEvent.getToolType(motionEvent.getActionIndex()), motionEvent.getDeviceId(), motionEvent.getSource(), motionEvent.getSize()));
                this.moveCount++;
            }
            // Dispatch needs both counters at 50. The event that fills the second counter triggers
            // it, because once both are full every event returns early above.
            if (this.downCount >= 50 && this.moveCount >= 50) {
                try {
                    Future pendingResult = this.pendingResult;
                    if (pendingResult == null || pendingResult.isCancelled() || this.pendingResult.isDone()) {
                        ExecutorService executorService = Executors.newFixedThreadPool(1);
                        this.pendingResult = executorService.submit(new DispatchCallable(this, 5));
                        executorService.shutdown();
                    }
                } catch (Exception e) {
                    ExceptionTraceRecorder.logException(e);
                }
            }
            // The gap baseline moves only for events that stored at least one sample.
            this.lastEventTime = motionEvent.getEventTime();
        } catch (Exception e2) {
            Logger2.e(CYFWebViewInitProvider.decodeString(""), CYFWebViewInitProvider.decodeString(""), e2);
            ExceptionTraceRecorder.logException(e2);
        }
    }
}
