/*
 * Result-or-error callback; ApiClient passes either the API with a null error or null with the
 * error.
 */
package app.api.client;

public interface ApiCallback<R> {
    void onResult(R result, Throwable error);
}
