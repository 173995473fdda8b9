/*
 * Declares the REST endpoints as a Retrofit interface. Each method returns a Call that runs when
 * executed or enqueued, with relative paths resolved against the Retrofit base URL. Request and
 * response bodies are the model classes in this package, converted by whatever converter Retrofit
 * is built with. Error and ErrorConverter turn an error response body into a readable message.
 */
package co.rallaro.sdk.api;

import com.squareup.moshi.Json;

import java.io.IOException;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Converter;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface Api {

    @POST("events")
    Call<HistoryEntry> postHistoryEntry(@Body HistoryEntry event);

    /**
     * The query string is fixed, so only these three event types come back from this call.
     */
    @GET("events?types=trigger,range-enter,range-exit")
    Call<List<HistoryEntry>> getTimeline();

    @GET("me")
    Call<User> getUser();

    @PATCH("me")
    Call<User> updateUser(@Body UserRequest user);

    @GET("fixtures/{fixtureId}")
    Call<Fixture> getFixture(@Path("fixtureId") String fixtureId);

    @PATCH("me/cards/{id}")
    Call<Void> updateCard(@Path("id") String id, @Body CardRequest card);

    @GET("orgs")
    Call<OrgsResponse> getOrgs();

    @POST("orgs")
    Call<Org> createOrg(@Body CreateOrgRequest request);

    @PATCH("orgs/{orgId}")
    Call<Org> updateOrgName(@Path("orgId") String orgId, @Body OrgRequest org);

    @POST("orgs/{orgId}/fixtures")
    Call<Fixture> postFixture(@Path("orgId") String orgId, @Body FixtureRequest fixture);

    @PATCH("fixtures/{fixtureId}")
    Call<Fixture> updateFixture(@Path("fixtureId") String fixtureId, @Body FixtureRequest fixture);

    @DELETE("fixtures/{fixtureId}")
    Call<Void> deleteFixture(@Path("fixtureId") String fixtureId);

    @POST("me/notify")
    Call<Void> sendTestNotification(@Body AlertRequest alert);

    @POST("health/{id}")
    Call<HealthResponse> postHealth(@Path("id") String id, @Body HealthRequest health);

    @POST("presence")
    Call<Presence> refreshSelfPresence();

    @POST("presence/{id}")
    Call<Presence> resolvePresence(@Path("id") String id, @Body PresenceRequest payload);

    @POST("presence/{id}/token")
    Call<TokensResponse> getTokens(@Path("id") String id, @Body TokensRequest payload);

    /**
     * disableAutoUnlock and saveRange hit the same PATCH fixtures/{fixtureId} route as
     * updateFixture, differing only in sending a CommandRequest body and expecting no response
     * body.
     */
    @PATCH("fixtures/{fixtureId}")
    Call<Void> disableAutoUnlock(@Path("fixtureId") String id, @Body CommandRequest payload);

    @PATCH("fixtures/{fixtureId}")
    Call<Void> saveRange(@Path("fixtureId") String id, @Body CommandRequest payload);

    /**
     * Maps the snake_case JSON keys error_description and error_uri onto camelCase fields.
     */
    class Error {
        public final String error;
        @Json(name = "error_description")
        final String errorDescription;
        @Json(name = "error_uri")
        final String errorUri;

        public Error(String error, String errorDescription, String errorUri) {
            this.error = error;
            this.errorDescription = errorDescription;
            this.errorUri = errorUri;
        }

        /**
         * Example: error "invalid_request" with description "missing id" gives "invalid_request:
         * missing id"; if either is null it returns error alone, which may itself be null.
         */
        @Override
        public String toString() {
            if (error != null && errorDescription != null) {
                return String.format("%s: %s", error, errorDescription);
            }
            return error;
        }
    }

    /**
     * Wraps another body converter and forwards each call to it unchanged, so the parsing rules
     * come entirely from the wrapped converter.
     */
    class ErrorConverter implements Converter<ResponseBody, Error> {

        private Converter<ResponseBody, Error> converter;

        public ErrorConverter(Converter<ResponseBody, Error> converter) {
            this.converter = converter;
        }

        @Override
        public Error convert(ResponseBody value) throws IOException {
            return converter.convert(value);
        }
    }
}
