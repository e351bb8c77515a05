package L;

import com.google.common.util.concurrent.ListenableFuture;

/** Stand-in for the camera library's asynchronous function. */
public interface a_2<I, O> {
    ListenableFuture<O> apply(I input) throws Exception;
}
