/*
 * Access and refresh token pair with its type, expiry time and user, mapped from snake_case JSON
 * keys.
 */
package co.rallaro.sdk.api;

import com.squareup.moshi.Json;

import java.util.Date;

public class Token {

    @Json(name = "refresh_token")
    public final String refreshToken;

    @Json(name = "access_token")
    public final String accessToken;

    @Json(name = "token_type")
    public final String tokenType;

    @Json(name = "expires_in")
    @JsonSecondsFromNow
    public final Date expiresAt;

    public final User user;

    public Token(String refreshToken, String accessToken, String tokenType, Date expiresAt, User user) {
        this.refreshToken = refreshToken;
        this.accessToken = accessToken;
        this.tokenType = tokenType;
        this.expiresAt = expiresAt;
        this.user = user;
    }

    public Token(String refreshToken, String accessToken, String tokenType, long expiresIn, User user) {
        this.refreshToken = refreshToken;
        this.accessToken = accessToken;
        this.tokenType = tokenType;
        // Turns a lifetime in seconds into an absolute time. expiresIn 3600 gives now plus
        // 3,600,000 ms, and because expiresIn is long the multiply stays in long arithmetic.
        this.expiresAt = new Date(System.currentTimeMillis() + expiresIn * 1000);
        this.user = user;
    }
}
