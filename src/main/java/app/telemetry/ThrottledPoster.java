package app.telemetry;

import android.os.Handler;

/**
 * Field meanings depend on the constructor used; target and handler hold different types per
 * constructor.
 */
public final class ThrottledPoster implements N1.g_2 {
    public long nextTime;
    public Object target;
    public long timeout;
    public Object handler;

    /**
     * Here nextTime starts as the sum of i and timeout.
     */
    public ThrottledPoster(long j, int i) {
        d.a_2.z(this.target == null);
        this.timeout = j;
        this.nextTime = i + j;
    }

    /**
     * postThrottled needs this constructor, since it needs a target (an AppConfig, or the recorder's
     * frame ticker) and casts handler to Handler.
     */
    public ThrottledPoster(Object config, Handler handler, long j) {
        this.target = config;
        this.handler = handler;
        this.timeout = j;
    }

    // Posts the runnable only if more than j ms have passed since the last post.
    public void postThrottled(Runnable runnable, long j) {
        java.util.Objects.requireNonNull(this.target);
        // nextTime holds the last post time here; starting at 0, the first call posts unless j
        // exceeds the current epoch time.
        if (System.currentTimeMillis() - this.nextTime > j) {
            this.nextTime = System.currentTimeMillis();
            ((Handler) this.handler).post(runnable);
        }
    }

    @Override
    public s1.z_2 c() {
        d.a_2.z(this.timeout != -1);
        return new s1.s_2((s1.t_2) this.target, this.timeout, 0);
    }

    // Hands out a pending position once, encoded as -(position + 2); -1 when none is pending.
    @Override
    public long g(s1.l_2 input) {
        long j = this.nextTime;
        if (j >= 0) {
            this.nextTime = -1L;
            // For example nextTime 5 yields -7; results stay at or below -2, distinct from -1.
            return -(j + 2);
        }
        return -1L;
    }

    @Override
    public void i(long j) {
        long[] values = (long[]) ((U0.N_2) this.handler).b;
        this.nextTime = values[Q0.G_2.f(values, j, true)];
    }

    /**
     * With this constructor target is a String and handler a byte array, so postThrottled's casts
     * throw ClassCastException.
     */
    public ThrottledPoster(String str, byte[] bArr, long j, long j2) {
        this.target = str;
        this.handler = bArr;
        this.timeout = j;
        this.nextTime = j2;
    }

    public ThrottledPoster() {
    }
}
