/*
 * Runs a two-step revocation check against a server and removes revoked cards from the local card
 * store. start() builds an encrypted request from items and sends it by HTTPS GET on an AsyncTask.
 * The reply is decrypted and checked against its hash, and every UUID it lists is removed from the
 * card store. A second request then reports that list back, and its reply triggers the revocation
 * notice and the end-of-check callback. The state field tells handleResponse which reply it is
 * processing, while fetchMode, retryCount and pendingValue drive retries of the second request,
 * which are posted to the main thread.
 */
package com.evrivo.developmentkit;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.util.Arrays;
import java.util.List;

class TokenFetcher {
   /**
    * The URL parts are built once when the class loads. The first request uses KEY_PREFIX, baseUrl
    * and KEY_MIDDLE, and the second uses KEY_PREFIX, baseUrl and KEY_SUFFIX, each followed by the
    * URL-encoded payload.
    */
   private static final String KEY_PREFIX = buildKeyPrefix();
   private static final String KEY_MIDDLE = buildUrlPartTwo();
   private static final String KEY_SUFFIX = buildUrlPartOne();
   /**
    * Progress of the exchange: 99 before start, 1 while the first reply is awaited, 2 while it is
    * handled, 3 after it has been handled or its hash check failed, 4 after the second reply.
    */
   private int state = 99;
   private Context context;
   private String baseUrl;
   private ArcBlue arcBlue;
   private List<String> items;
   /**
    * UUIDs returned by the first reply; they are sent back in the second payload.
    */
   private List<String> responses;
   /**
    * Counts failed second requests; it is reset only when the limit of five is reached.
    */
   private int retryCount = 0;
   /**
    * Either 1 or 2, taken from the task's second parameter so the failure path knows which request
    * failed.
    */
   private int fetchMode = 0;
   private Handler handler = new Handler(Looper.getMainLooper());
   /**
    * Payload of the last second request, resent unchanged by each retry.
    */
   private String pendingValue;

   private class FetchTask extends AsyncTask<String, Integer, String> {
      protected void onPreExecute() {
      }

      protected void onProgressUpdate(Integer... values) {
      }

      protected void onCancelled() {
      }

      protected String doInBackground(String... params) {
         String body = "";
         // A cancelled task or an empty parameter list leaves body as the empty string, which is
         // not null and so still goes to handleResponse.
         if (!this.isCancelled() && params != null && params.length > 0) {
            String url = params[0];
            TokenFetcher.this.fetchMode = Integer.valueOf(params[1]);

            try {
               URL endpoint = new URL(url);
               // Uses HTTPS GET with UTF-8 and timeouts of 30000 and 15000 ms. Any exception
               // becomes a null body, which is handled as a failed request below.
               body = SecurityUtils.fetchUrl(endpoint, "https", "GET", "UTF-8", 30000, 15000);
            } catch (Exception e) {
               body = null;
            }
         }

         // handleResponse runs here on the background thread, so any request it starts is issued
         // from this thread.
         if (body != null) {
            TokenFetcher.this.handleResponse(body);
         } else {
            // Only the second request is retried, up to four times at 3-second intervals. When
            // retryCount reaches 5, the counters reset and the revocation notice is sent even
            // though no reply arrived. A failed first request just ends the check.
            if (TokenFetcher.this.fetchMode == 2) {
               TokenFetcher.this.retryCount++;
               if (TokenFetcher.this.retryCount < 5) {
                  TokenFetcher.this.handler.postDelayed(TokenFetcher.this.retryRunnable, 3000L);
                  return null;
               }
               TokenFetcher.this.retryCount = 0;
               TokenFetcher.this.fetchMode = 0;
               VcardOnlineNotifier.notifyVcardsRevoked(TokenFetcher.this.context);
               TokenFetcher.this.notifyDone();
            }

            TokenFetcher.this.notifyDone();
         }

         return body;
      }

      protected void onPostExecute(String result) {
      }
   }

   TokenFetcher(ArcBlue blue, Context ctx, String url, List<String> list) {
      this.arcBlue = blue;
      this.context = ctx;
      this.baseUrl = url;
      this.items = list;
   }

   /**
    * onStateChanged sends nothing when the card store is null or the payload cannot be built, and
    * in that case no end-of-check callback is made.
    */
   protected void start() {
      this.onStateChanged(1, 0);
      this.state = 1;
   }

   /**
    * Runs on the main looper and resends only while fetchMode is still 2.
    */
   private Runnable retryRunnable = new Runnable() {
      public void run() {
         if (TokenFetcher.this.fetchMode == 2) {
            TokenFetcher.this.startSecondRequest(TokenFetcher.this.pendingValue);
         }
      }
   };

   private void startSecondRequest(String value) {
      // The payload is stored before sending so retryRunnable can resend it; the "2" marks this as
      // the second request for the failure path.
      this.pendingValue = value;
      String fullUrl = KEY_PREFIX + this.baseUrl + KEY_SUFFIX + SecurityUtils.urlEncode(this.pendingValue);
      (new TokenFetcher.FetchTask()).execute(new String[]{fullUrl, "2"});
   }

   private void startFirstRequest(String payload) {
      this.state = 1;
      String fullUrl = KEY_PREFIX + this.baseUrl + KEY_MIDDLE + SecurityUtils.urlEncode(payload);
      (new TokenFetcher.FetchTask()).execute(new String[]{fullUrl, "1"});
   }

   private void handleResponse(String raw) {
      // A reply is processed only when arcBlue is neither scanning nor detecting and no card
      // session is active; otherwise it is dropped without calling notifyDone.
      if (this.arcBlue == null || !this.arcBlue.isScanning() && !this.arcBlue.isDetecting() && !CardSession.isSessionActive()) {
         VcardDatabase store = this.arcBlue.getCardStore();
         if (store != null) {
            switch(this.state) {
            case 1:
               this.state = 2;
               // The decrypted body is hashed and compared with the hex hash carried in the JSON
               // envelope. On a mismatch there is no UUID list to report, so no second request is
               // sent and the cycle ends.
               byte[] decrypted = decryptResponse(raw);
               byte[] hash = CryptoUtil.hash(decrypted);
               String expectedHash = VcardJson.getDataHash(raw);
               byte[] expected = SecurityUtils.hexToBytes(expectedHash);
               boolean match = Arrays.equals(hash, expected);
               if (!match) {
                  this.state = 3;
                  this.notifyDone();
               } else {
                  String decryptedStr = "";

                  try {
                     decryptedStr = new String(decrypted, "US-ASCII");
                  } catch (UnsupportedEncodingException ignored) {
                  }

                  // A non-zero status, or a UUID list that cannot be parsed, ends the check
                  // without a second request.
                  int statusCode = VcardJson.getStatusCode(decryptedStr);
                  if (statusCode != 0) {
                     this.notifyDone();
                  } else {
                     this.responses = this.parseList(decryptedStr);
                     if (this.responses == null) {
                        this.notifyDone();
                     } else {
                        // Cards are removed before the second request is sent, so they stay
                        // removed even if that request later fails.
                        for(String uuid : this.responses) {
                           store.removeCardByUuid(uuid);
                        }

                        // state becomes 3 only after the second task is queued. AsyncTask.execute
                        // runs tasks one at a time on its default executor, so that task starts
                        // after this one returns and then sees state 3.
                        this.onStateChanged(2, 0);
                        this.state = 3;
                     }
                  }
               }

               return;

            // Any non-null reply to the second request counts as success; its content is not
            // examined.
            case 3:
               this.state = 4;
               VcardOnlineNotifier.notifyVcardsRevoked(this.context);
               this.notifyDone();
            default:
            }
         }
      }
   }

   /**
    * The request JSON is hashed in plain form, then encrypted with the shared communication key
    * and a fresh random IV. The hex hash and hex IV travel with the Base64 ciphertext and the
    * stored token. Returns null when the UUID list request cannot be built.
    */
   private String buildFirstPayload() {
      String uuidRequest = VcardJson.buildUuidListRequest(this.items, -99, null, 0, false);
      if (uuidRequest == null) {
         return null;
      } else {
         byte[] raw = uuidRequest.getBytes();
         String dataHash = SecurityUtils.bytesToHexString(CryptoUtil.hash(raw), false);
         String ivHex = SecurityUtils.randomHexString(16);
         byte[] iv = SecurityUtils.hexToBytes(ivHex);
         byte[] encrypted = CryptoUtil.encrypt(UpdationJobService.getCommKey(), raw, iv, "/ISO10126Padding");
         String token = PrefsStore.getToken(this.context);
         // Base64.DEFAULT output contains line breaks.
         String b64 = Base64.encodeToString(encrypted, Base64.DEFAULT);
         return VcardJson.buildAccessTokenDataRequest(token, b64, dataHash, ivHex);
      }
   }

   /**
    * Built the same way as the first payload, but from responses with status 0. Each call draws a
    * new IV, while retries reuse the stored result instead of calling this again.
    */
   private String buildSecondPayload() {
      String jsonPayload = VcardJson.buildStatusUuidListResponse(this.responses, 0);
      byte[] raw = jsonPayload.getBytes();
      String dataHash = SecurityUtils.bytesToHexString(CryptoUtil.hash(raw), false);
      String ivHex = SecurityUtils.randomHexString(16);
      byte[] iv = SecurityUtils.hexToBytes(ivHex);
      byte[] encrypted = CryptoUtil.encrypt(UpdationJobService.getCommKey(), raw, iv, "/ISO10126Padding");
      String token = PrefsStore.getToken(this.context);
      String b64 = Base64.encodeToString(encrypted, Base64.DEFAULT);
      return VcardJson.buildAccessTokenPayloadRequest(token, b64, dataHash, ivHex);
   }

   /**
    * Reverses the payload encoding: the Base64 data and hex IV are read from the reply's JSON and
    * decrypted with the same key and padding suffix used for outgoing payloads.
    */
   private byte[] decryptResponse(String raw) {
      String b64 = VcardJson.getData(raw);
      String ivHex = VcardJson.getIV(raw);
      byte[] input = Base64.decode(b64, Base64.DEFAULT);
      byte[] iv = SecurityUtils.hexToBytes(ivHex);
      return CryptoUtil.decrypt(UpdationJobService.getCommKey(), input, iv, "/ISO10126Padding");
   }

   private List<String> parseList(String json) {
      return VcardJson.getUuidList(json);
   }

   /**
    * Step 1 sends the first request only when a card store exists and a payload was built; step 2
    * always sends the second request. code is not read.
    */
   private void onStateChanged(int step, int code) {
      switch(step) {
      case 1:
         if (this.arcBlue.getCardStore() == null) {
            return;
         }

         String payload = this.buildFirstPayload();
         if (payload != null) {
            this.startFirstRequest(payload);
         }
         break;
      case 2:
         String secondPayload = this.buildSecondPayload();
         this.startSecondRequest(secondPayload);
      }

   }

   private static String buildUrlPartOne() {
      // Each computed index picks one character from the table returned by
      // SecurityUtils.buildCharTable, so the string has one character per index and changing any
      // term changes the text.
      int[] seeds = new int[]{SecurityUtils.mixValue(31) * 18 + 4, SecurityUtils.mixValue(99) * 6 + 2, SecurityUtils.mixValue(14) * 10 + 1, SecurityUtils.mixValue(94) * 8 + 2, SecurityUtils.mixValue(31) * 18 + 4, SecurityUtils.mixValue(16) * 4 + 1, SecurityUtils.mixValue(140) * 7 + 2, SecurityUtils.mixValue(87) * 12 - 1, SecurityUtils.mixValue(42) * 10, SecurityUtils.mixValue(18) * 9, SecurityUtils.mixValue(140) * 7 + 2, SecurityUtils.mixValue(36) * 1 - 2, SecurityUtils.mixValue(99) * 6 + 2, SecurityUtils.mixValue(109) * 11 - 1, SecurityUtils.mixValue(100) * 7 + 1, SecurityUtils.mixValue(102) * 11, SecurityUtils.mixValue(31) * 18 + 4, SecurityUtils.mixValue(16) * 4 + 1, SecurityUtils.mixValue(140) * 7 + 2, SecurityUtils.mixValue(87) * 12 - 1, SecurityUtils.mixValue(42) * 10, SecurityUtils.mixValue(18) * 9, SecurityUtils.mixValue(140) * 7 + 2, SecurityUtils.mixValue(36) * 1 - 2, SecurityUtils.mixValue(99) * 6 + 2, SecurityUtils.mixValue(109) * 11 - 1, SecurityUtils.mixValue(100) * 7 + 1, SecurityUtils.mixValue(36) * 1 - 2, SecurityUtils.mixValue(42) * 10, SecurityUtils.mixValue(72) * 10 - 1, SecurityUtils.mixValue(26) * 8 - 1, SecurityUtils.mixValue(94) * 8 + 2, SecurityUtils.mixValue(109) * 11 - 1, SecurityUtils.mixValue(24) * 10 - 2, SecurityUtils.mixValue(99) * 6 + 2, SecurityUtils.mixValue(24) * 11 + 1, SecurityUtils.mixValue(94) * 8 + 2, SecurityUtils.mixValue(42) * 10, SecurityUtils.mixValue(72) * 10 - 1, SecurityUtils.mixValue(31) * 18 + 4, SecurityUtils.mixValue(30) * 14 + 1, SecurityUtils.mixValue(26) * 4 + 3, SecurityUtils.mixValue(60) * 8 + 1, SecurityUtils.mixValue(94) * 8 + 2, SecurityUtils.mixValue(109) * 11 - 1, SecurityUtils.mixValue(100) * 7 + 1, SecurityUtils.mixValue(36) * 1 - 2, SecurityUtils.mixValue(94) * 9 + 1, SecurityUtils.mixValue(94) * 8 + 2, SecurityUtils.mixValue(140) * 7 + 2, SecurityUtils.mixValue(72) * 10 - 1, SecurityUtils.mixValue(24) * 11 + 1, SecurityUtils.mixValue(16) * 3 + 3, SecurityUtils.mixValue(99) * 6 + 2, SecurityUtils.mixValue(100) * 7, SecurityUtils.mixValue(18) * 9, SecurityUtils.mixValue(140) * 7 + 2, SecurityUtils.mixValue(24) * 11 + 1, SecurityUtils.mixValue(54) * 18 + 2};
      char[] table = SecurityUtils.buildCharTable();
      StringBuilder sb = new StringBuilder(seeds.length);

      for(int i = 0; i < seeds.length; ++i) {
         sb.append(table[seeds[i]]);
      }

      return sb.toString();
   }

   private static String buildKeyPrefix() {
      // Built the same way as buildUrlPartOne, from eight indices.
      int[] seeds = new int[]{SecurityUtils.mixValue(60) * 8 + 1, SecurityUtils.mixValue(24) * 11 + 1, SecurityUtils.mixValue(24) * 11 + 1, SecurityUtils.mixValue(14) * 10 + 1, SecurityUtils.mixValue(102) * 11, SecurityUtils.mixValue(20) * 17 + 3, SecurityUtils.mixValue(31) * 18 + 4, SecurityUtils.mixValue(31) * 18 + 4};
      char[] table = SecurityUtils.buildCharTable();
      StringBuilder sb = new StringBuilder(seeds.length);

      for(int i = 0; i < seeds.length; ++i) {
         sb.append(table[seeds[i]]);
      }

      return sb.toString();
   }

   private static String buildUrlPartTwo() {
      // Built the same way from its own index list; its result serves the first request, while
      // buildUrlPartOne's serves the second.
      int[] seeds = new int[]{SecurityUtils.mixValue(31) * 18 + 4, SecurityUtils.mixValue(99) * 6 + 2, SecurityUtils.mixValue(14) * 10 + 1, SecurityUtils.mixValue(94) * 8 + 2, SecurityUtils.mixValue(31) * 18 + 4, SecurityUtils.mixValue(16) * 4 + 1, SecurityUtils.mixValue(140) * 7 + 2, SecurityUtils.mixValue(87) * 12 - 1, SecurityUtils.mixValue(42) * 10, SecurityUtils.mixValue(18) * 9, SecurityUtils.mixValue(140) * 7 + 2, SecurityUtils.mixValue(36) * 1 - 2, SecurityUtils.mixValue(99) * 6 + 2, SecurityUtils.mixValue(109) * 11 - 1, SecurityUtils.mixValue(100) * 7 + 1, SecurityUtils.mixValue(102) * 11, SecurityUtils.mixValue(31) * 18 + 4, SecurityUtils.mixValue(52) + 2, SecurityUtils.mixValue(140) * 7 + 2, SecurityUtils.mixValue(24) * 11 + 1, SecurityUtils.mixValue(16) * 4 + 1, SecurityUtils.mixValue(140) * 7 + 2, SecurityUtils.mixValue(87) * 12 - 1, SecurityUtils.mixValue(42) * 10, SecurityUtils.mixValue(18) * 9, SecurityUtils.mixValue(140) * 7 + 2, SecurityUtils.mixValue(36) * 1 - 2, SecurityUtils.mixValue(99) * 6 + 2, SecurityUtils.mixValue(109) * 11 - 1, SecurityUtils.mixValue(100) * 7 + 1, SecurityUtils.mixValue(10) * 2 + 3, SecurityUtils.mixValue(94) * 8 + 2, SecurityUtils.mixValue(102) * 11, SecurityUtils.mixValue(24) * 11 + 1, SecurityUtils.mixValue(31) * 18 + 4, SecurityUtils.mixValue(30) * 14 + 1, SecurityUtils.mixValue(42) * 4 + 2, SecurityUtils.mixValue(140) * 7 + 2, SecurityUtils.mixValue(100) * 7, SecurityUtils.mixValue(42) * 10, SecurityUtils.mixValue(72) * 10 - 1, SecurityUtils.mixValue(100) * 7 + 1, SecurityUtils.mixValue(36) * 1 - 2, SecurityUtils.mixValue(94) * 9 + 1, SecurityUtils.mixValue(94) * 8 + 2, SecurityUtils.mixValue(140) * 7 + 2, SecurityUtils.mixValue(72) * 10 - 1, SecurityUtils.mixValue(24) * 11 + 1, SecurityUtils.mixValue(16) * 3 + 3, SecurityUtils.mixValue(99) * 6 + 2, SecurityUtils.mixValue(100) * 7, SecurityUtils.mixValue(18) * 9, SecurityUtils.mixValue(140) * 7 + 2, SecurityUtils.mixValue(24) * 11 + 1, SecurityUtils.mixValue(54) * 18 + 2};
      char[] table = SecurityUtils.buildCharTable();
      StringBuilder sb = new StringBuilder(seeds.length);

      for(int i = 0; i < seeds.length; ++i) {
         sb.append(table[seeds[i]]);
      }

      return sb.toString();
   }

   private void notifyDone() {
      // Called on each path that ends the check, including failed requests, hash mismatches and
      // the final successful reply.
      UpdateListenerRegistry.notifyRevokeCheckEnded(this.context);
   }
}
