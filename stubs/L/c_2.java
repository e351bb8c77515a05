package L;

/** Stand-in for the camera library's future callback. */
public interface c_2<V> {
    void onSuccess(V result);

    void onFailure(Throwable error);
}
