package H;

/** Stand-in for the camera library's closeable image reader. */
public class S_2 implements AutoCloseable {
    public boolean closed;

    @Override
    public void close() {
        closed = true;
    }
}
