/*
 * Persists the client OAuth Token as JSON in ProxySDKPreferences under TRAY_PREFERENCE_TOKEN_KEY.
 * One Moshi adapter handles both directions, with RFC 3339 Date support and the two timestamp
 * adapters, so saved and loaded formats match. saveToken overwrites any stored token, clearToken
 * removes it, and loadToken returns null both when nothing is stored and when the stored JSON
 * can't be parsed.
 */
package co.rallaro.sdk.util;

import android.content.Context;

import co.rallaro.sdk.api.JsonLocalTimestampAdapter;
import co.rallaro.sdk.api.JsonRelativeTimestampAdapter;
import co.rallaro.sdk.api.Token;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonDataException;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.adapters.Rfc3339DateJsonAdapter;

import java.io.IOException;
import java.util.Date;

import timber.log.Timber;

/**
 * Storage for client OAuth token
 */
public class OAuthTokenStore {

  private Context context;
  private JsonAdapter<Token> tokenJsonAdapter;

  private ProxySDKPreferences proxySDKPreferences;

  public OAuthTokenStore(Context context) {
    // Keeps the application context rather than the caller's, so the store doesn't hold an
    // Activity alive.
    this.context = context.getApplicationContext();

    tokenJsonAdapter = new Moshi.Builder()
        .add(Date.class, new Rfc3339DateJsonAdapter())
        .add(new JsonRelativeTimestampAdapter())
        .add(new JsonLocalTimestampAdapter())
        .build()
        .adapter(Token.class);

    proxySDKPreferences = new ProxySDKPreferences(context);
  }

  /**
   * Clear the client OAuth token.
   */
  public void clearToken() {
    proxySDKPreferences.remove(ProxySDKPreferences.TRAY_PREFERENCE_TOKEN_KEY);
  }

  /**
   * Save the client OAuth token locally.
   */
  public void saveToken(Token token) {
    String json = tokenJsonAdapter.toJson(token);
    proxySDKPreferences.put(ProxySDKPreferences.TRAY_PREFERENCE_TOKEN_KEY, json);
  }

  /**
   * Load the client OAuth token
   */
  public Token loadToken() {
    Token token = null;
    String json = proxySDKPreferences.getString(ProxySDKPreferences.TRAY_PREFERENCE_TOKEN_KEY, null);
    if (json != null) {
      try {
        token = tokenJsonAdapter.fromJson(json);
      } catch (IOException | JsonDataException e) {
        // Parse failures are logged and swallowed, so the caller gets null just as if no token
        // were stored; the unreadable string stays in preferences until the next save or clear.
        Timber.e(new Exception(e), "Token could not be de-serialized");
      }
    }

    return token;
  }

}
