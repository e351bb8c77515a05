package L;

import androidx.concurrent.futures.ResolvableFuture;
import com.google.common.util.concurrent.ListenableFuture;

/** Stand-in for the camera library's futures helpers: a future already holding a value. */
public final class f_2 {
    private f_2() {
    }

    public static <V> ListenableFuture<V> c(V value) {
        ResolvableFuture<V> future = ResolvableFuture.create();
        future.set(value);
        return future;
    }
}
