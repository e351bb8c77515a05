package L;

import androidx.concurrent.futures.CallbackToFutureAdapter;

/** Stand-in for the camera library's list future: the completer it is bound to. */
public class j_2<V> {
    public CallbackToFutureAdapter.Completer<V> f;
}
