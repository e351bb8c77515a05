/*
 * Defines a single-method callback that receives the exception when an operation fails.
 */
package app.http;

public interface FailureCallback {
    void onFailure(Exception exception);
}
