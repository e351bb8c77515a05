package app.auth;

/** Work that the security controller holds and releases when it stops or restarts. */
public interface Worker {
    void release();
}
