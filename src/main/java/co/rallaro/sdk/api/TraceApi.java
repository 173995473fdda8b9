/*
 * Retrofit declaration that posts a trace as the request body to utils/traces.
 */
package co.rallaro.sdk.api;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface TraceApi {
    @POST("utils/traces")
    Call<Void> sendTrace(@Body Trace trace);
}
