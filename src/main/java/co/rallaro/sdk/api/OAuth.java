/*
 * Retrofit interface for OAuth2 form-encoded POST endpoints: asking for verification by phone
 * number, exchanging a code for a Token, refreshing a Token and revoking a token. Each token URL
 * fixes its grant_type in the query string, while the other parameters travel as form fields, and
 * Retrofit leaves out fields whose argument is null. The nested Error class models the server's
 * error body using Moshi field names, and ErrorConverter wraps a converter that produces it.
 */
package co.rallaro.sdk.api;

import com.squareup.moshi.Json;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Converter;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface OAuth {
    /**
     * The phone number is sent as the username field, and the Void result means only the HTTP
     * status matters.
     */
    @POST("oauth2/authorize") @FormUrlEncoded Call<Void> requestVerification(
            @Field("username") String phoneNumber,
            @Field("response_type") String responseType,
            @Field("client_id") String clientId);

    @POST("oauth2/token?grant_type=code") @FormUrlEncoded Call<Token> requestToken(
            @Field("code") String code,
            @Field("device") String device,
            @Field("client_id") String clientId,
            @Field("device_push_token") String devicePushToken,
            @Field("expires_in") String expiresIn);

    /**
     * This differs from requestToken only in that it also sends the phone number as username
     * alongside the code.
     */
    @POST("oauth2/token?grant_type=code") @FormUrlEncoded Call<Token> requestTokenForCode(
            @Field("username") String phoneNumber,
            @Field("code") String code,
            @Field("device") String device,
            @Field("client_id") String clientId,
            @Field("device_push_token") String devicePushToken,
            @Field("expires_in") String expiresIn);

    /**
     * Takes the refresh token in place of a code. Like the other token calls, it passes expiresIn
     * as a string form field.
     */
    @POST("oauth2/token?grant_type=refresh_token") @FormUrlEncoded Call<Token> refreshToken(
            @Field("refresh_token") String refreshToken,
            @Field("device") String device,
            @Field("client_id") String clientId,
            @Field("device_push_token") String devicePushToken,
            @Field("expires_in") String expiresIn);

    /**
     * Revokes the given token, and the Void result means only the HTTP status matters.
     */
    @POST("oauth2/revoke") @FormUrlEncoded Call<Void> revokeToken(@Field("token") String token);

    public static class Error {
        public final String error;
        @Json(name = "error_uri") public final String errorUri;
        @Json(name = "error_description") public final String errorDescription;
        @Json(name = "error_code") public final String errorCode;

        public Error(String error, String errorDescription, String errorUri, String errorCode) {
            this.error = error;
            this.errorDescription = errorDescription;
            this.errorUri = errorUri;
            this.errorCode = errorCode;
        }

        public static final String INVALID_REFRESH_TOKEN = "invalid_grant/invalid_refresh_token";

        @Override
        public String toString() {
            // The combined form is used only when error, code and description are all present, for
            // example "invalid_grant: c - d". Otherwise only error is returned, which may be null,
            // and errorUri is never included.
            if (error != null && errorDescription != null && errorCode != null) {
                return String.format("%s: %s - %s", error, errorCode, errorDescription);
            } else {
                return error;
            }
        }
    }

    /**
     * Typed wrapper that gives error-body conversion its own class while handing every body to the
     * wrapped converter.
     */
    public static class ErrorConverter implements Converter<ResponseBody, Error> {
        private Converter<ResponseBody, Error> converter;

        public ErrorConverter(Converter<ResponseBody, Error> converter) {
            this.converter = converter;
        }

        @Override
        public Error convert(ResponseBody body) throws IOException {
            // Any IOException or runtime failure from the wrapped converter reaches the caller
            // unchanged.
            return converter.convert(body);
        }
    }
}
