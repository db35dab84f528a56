/*
 * Retrofit interface with two calls. requestAuthToken posts with no body and returns a Call that
 * the caller runs with execute or enqueue. submitReport uploads a log file as multipart, sends
 * level, category and event as query parameters, and returns an RxJava Single.
 */
package sandbox.art.sandbox.api;

import io.reactivex.Single;

import retrofit2.Call;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

import okhttp3.RequestBody;

import sandbox.art.sandbox.api.models.AcknowledgedModel;
import sandbox.art.sandbox.api.models.AuthTokenModel;

@SuppressWarnings({"UnusedReturnValue"})
public interface SandboxOpenAPI
{
    @POST("/auth/token")
    Call<AuthTokenModel> requestAuthToken();

    // These are sent as ordinary request headers; Retrofit itself applies no timeout from them.
    @Headers({"CONNECT_TIMEOUT:15000", "READ_TIMEOUT:15000", "WRITE_TIMEOUT:15000"})
    @Multipart
    @POST("/devices/report")
    Single<AcknowledgedModel> submitReport(
        @Query("level") String level,
        @Query("category") String category,
        @Query("event") String event,
        @Part("report\"; filename=\"log.txt") RequestBody reportFile);
}
