/*
 * Asks the server for the transferable settings of a list of card keys and writes the answer into
 * the local card store. start builds an encrypted request in buildRequest and requestUrl sends it
 * with FetchTask. FetchTask.doInBackground hands the body to handleResponse, which decrypts it,
 * checks its hash and status, and updates flags through VcardDatabase. Request and response share
 * the key from UpdationJobService.getCommKey. The URL places the host between a prefix and a
 * suffix built once at class load. Every path except the two early returns in handleResponse ends
 * in fail, which sends both end notifications.
 */
package com.evrivo.developmentkit;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Base64;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.security.interfaces.RSAPublicKey;
import java.util.Arrays;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Class to fetch the transferable settings of the stored Vcards
 * from server and then update the local card store
 */
class SettingsLoader 
{
    private final ArcBlue       arcBlue;
    private final Context       context;
    private final String        serverHost;
    /**
     * Card keys sent in the request. The list is stored as given and only read when start builds
     * the request, so changes made to it before start show up in that request.
     */
    private final List<String>  keyList;
    /**
     * Holds the UUIDs from the last parsed response, set on the FetchTask worker thread. Its order
     * matches the flag array passed with it to updateTransferableFlags.
     */
    private List<String>        pendingList;

    
    /**
     * Both URL parts are built during class initialization, so an out-of-range index in their
     * builders makes the first use of this class fail, not a later request.
     */
    private static final String    urlPrefix = buildUrlPrefix();
    private static final String    urlSuffix = buildUrlSuffix();
    
    
    /**
     * Async Task to fetch data from http server
     */
    private class FetchTask extends AsyncTask<String, Integer, String> 
    {
        protected void onPreExecute() { }

        /**
         * All handling happens here on the worker thread, because onPostExecute is not overridden.
         * The card store update and every notification from handleResponse and fail therefore run
         * off the main thread.
         */
        protected String doInBackground(String... params) 
        {
            String result = "";

            // Only params[0] is read, so the extra argument passed by requestUrl is ignored.
            if (!isCancelled() && (params != null) && (params.length > 0)) 
            {
                try { result = this.fetch(new URL(params[0])); } 
                catch (Exception e) { result = ""; }
            }
            
            // An empty string from a malformed URL or an open failure still goes to
            // handleResponse. Only null, from a non-200 status or a read error, goes straight to
            // fail.
            if (result != null) { handleResponse(result); } 
            else                { fail();                 }
            
            return result;
        }

        protected void onProgressUpdate(Integer... values) { }
        
        protected void onCancelled() {  }

        
        /**
         * Fetches the given url with a GET request.
         * 
         * @param _url Url to fetch.
         * @return String with response, or null if the server did not answer with HTTP OK.
         */
        private String fetch(URL _url) throws IOException 
        {
            HttpURLConnection conn;

            // Open connection
            if (_url.getProtocol().toLowerCase().equals("https")) 
            {
                conn = (HttpsURLConnection) _url.openConnection();
                // On API levels up to and including M the pinning socket factory is set on this
                // connection only.
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M)
                    installPinnedTrust((HttpsURLConnection) conn);
            } 
            else 
            {
                conn = (HttpURLConnection) _url.openConnection();
            }

            String str = null;
            InputStream stream = null;

            // Read contents & return response
            try 
            {
                conn.setReadTimeout(30000);
                conn.setConnectTimeout(15000);
                conn.setRequestMethod("GET");
                conn.setDoInput(true);

                conn.connect();
                int rsp_code = conn.getResponseCode();

                // Returning null here still runs the finally block, which disconnects the
                // connection.
                if (rsp_code != HttpsURLConnection.HTTP_OK) 
                {
                    return null;
                }

                stream = conn.getInputStream();

                // readString caps the body at 100000 characters, and anything longer is cut off
                // without error.
                if (stream != null) { str = readString(stream, 100000); }
            }
            catch (Exception e) { e.printStackTrace();      }
            finally            { if (stream != null) { stream.close();   } if (conn != null)   { conn.disconnect();   } }

            return str;
        }

        
        /**
         * Installs a trust manager that checks the default certificate chain
         * and pins the server's public key
         */
        private void installPinnedTrust(HttpsURLConnection conn) 
        {
            // Create a trust manager that validates the chain and the pinned key
            TrustManager[] trustAllCerts = new TrustManager[] { new X509TrustManager() 
            {

                public X509Certificate[] getAcceptedIssuers() {
                    return new X509Certificate[0];
                }

                public void checkClientTrusted(X509Certificate[] certs, String authType) throws CertificateException { }

                public void checkServerTrusted(X509Certificate[] certs, String authType) throws CertificateException 
                {
                    // Create certificate trust chain
                    try 
                    {
                        // The chain must pass every default X509 trust manager from the system key
                        // store. Any failure there becomes a CertificateException, and the
                        // handshake is refused before the pin is checked.
                        TrustManagerFactory factory = TrustManagerFactory.getInstance("X509");
                        factory.init((KeyStore) null);
                        TrustManager[] trustManagers = factory.getTrustManagers();
                        for (TrustManager manager : trustManagers)
                        {
                            X509TrustManager x509Manager = (X509TrustManager) manager;
                            x509Manager.checkServerTrusted(certs, authType);
                        }
                    } 
                    catch (Exception e) { throw new CertificateException(e); }

                    // Pinned public key
                    final String pinnedKey = "30820122300d06092a864886f70d01010105000382010f003082010a0282010100c04bd0940c1074b1e415e36552dd94db637562bbc292fa3e1cce4ba4f182f2112ca94e02db8e4406b60bf2ffb61fc7b23563d1a03723daa2478fc378d3483db59f7f61242e7a2677c48bc4c34e3de211eeccfe82a37cbd69e3375c81b74aeb391bdb2e836a551ba8d1558a3184ee738ef41344c2196f0e56e54c6708aa9e7235896105a66dafb15b3fa79ccaeda41a19675c3ef1592d8698ed395718c8037e411e6eeb75986cf1d556f2d71dde98e21a7d919a508bce96a77c018fb7000a75f6e3ca58284fdcc2ced1c6bab141dfcc9252d3534de2b125b29fee903592be8c6660a73321f6cf8c0866fe49fdf6253e313c4a781f29fedba7e21117bcb5af7c550203010001";

                    // certs[0] is the server's own certificate. Its encoded RSA public key, read
                    // as an unsigned number and printed in hex, must equal pinnedKey ignoring
                    // case, so only a certificate carrying that exact key is accepted.
                    String server_key = new BigInteger(1, ((RSAPublicKey) certs[0].getPublicKey()).getEncoded()).toString(16);

                    if (!pinnedKey.equalsIgnoreCase(server_key)) 
                    {
                        throw new CertificateException("Exception: Certificate not recognized");
                    }
                }
            } };

            // Install the pinning trust manager
            SSLContext sc;
            try 
            {
                sc = SSLContext.getInstance("TLS");
                // If init fails, the exception is only printed and the connection keeps its
                // default socket factory.
                sc.init(null, trustAllCerts, new SecureRandom());
                conn.setSSLSocketFactory(sc.getSocketFactory());
            } 
            catch (Exception e) { e.printStackTrace(); }
        }

        
        @SuppressWarnings("unused")
        private String readString(InputStream stream, int maxReadSize) throws IOException 
        {
            @SuppressWarnings("resource")
            InputStreamReader reader = new InputStreamReader(stream, StandardCharsets.UTF_8);
            char[] rawBuffer = new char[maxReadSize];
            int readSize = 0;
            int totalReadSize = 0;
            // Each pass adds the previous read count before reading into the free space, so the
            // closing -1 is never counted. For example, reads of 300 and 200 then -1 give 500.
            // When the total reaches maxReadSize the loop stops, and the rest of the stream stays
            // unread.
            while (totalReadSize < maxReadSize && readSize != -1) 
            {
                totalReadSize += readSize;
                int progress = totalReadSize * 100 / maxReadSize;
                readSize = reader.read(rawBuffer, totalReadSize, maxReadSize - totalReadSize);
            }

            // Trim to the number of characters read
            if (totalReadSize != -1) 
            {
                readSize = totalReadSize;
                totalReadSize = Math.min(readSize, maxReadSize);
                // Characters past totalReadSize are unused buffer space and are left out.
                return new String(rawBuffer, 0, totalReadSize);
            } 
            else { return null; }
        }
    }
    
    
    SettingsLoader(ArcBlue arcBlue, Context ctx, String host, List<String> keyList)
    {
        this.arcBlue   = arcBlue;
        this.context   = ctx;
        this.serverHost = host;
        this.keyList = keyList;
    }
 
    
    /** 
     * Handle response from server 
     */
    private void handleResponse(String aResponse)
    {
        // While ArcBlue is scanning or detecting, or a card session is active, the response is
        // dropped. Neither fail nor any notification runs, so listeners get no end event for this
        // check.
        if( this.arcBlue != null && ( this.arcBlue.isScanning() || this.arcBlue.isDetecting() || CardSession.isSessionActive() ) ) { return; }
        
        VcardDatabase cardDB = this.arcBlue.getCardStore();
        // A missing card store also ends here without end notifications.
        if (cardDB == null) { return; }
        
        // Decrypt response
        byte[] responseData = decryptResponse(aResponse);

        // Check hash
        byte[] hash = CryptoUtil.hash(responseData);
        // The hash is computed over the decrypted bytes and compared with the hex hash carried in
        // the response JSON. A mismatch ends in fail before anything is parsed.
        String responseDataHash = VcardJson.getDataHash(aResponse);
        byte[] checkHash = SecurityUtils.hexToBytes(responseDataHash);

        if (!Arrays.equals(hash, checkHash)) { fail(); return; }
        
        // Parse Response data
        String dataString = "";
        // Java always supports US-ASCII, so the plaintext is decoded byte for byte into
        // dataString.
        try     { dataString = new String(responseData, "US-ASCII"); } 
        catch (UnsupportedEncodingException e1) { dataString = ""; }
        
        // Parse Result Code 
        if (VcardJson.getStatusCode(dataString) != 0) { fail(); return; }
        
        // A nonzero status has already ended in fail. A null list from parseList also leads to
        // fail below.
        this.pendingList = parseList(dataString);
        
        // parseFlags receives pendingList.size(), so the flag array lines up by index with the
        // UUIDs. For example, three UUIDs give three flags, and flag i belongs to UUID i.
        if (this.pendingList != null) 
        {
            // Parse transferable flags
            boolean[] transferableSettings = parseFlags(dataString, this.pendingList.size());
            
            // Update Vcard List
            cardDB.updateTransferableFlags( this.pendingList, transferableSettings );
            // After the store is updated, listeners hear of revoked cards. fail then sends the two
            // end notifications, so success ends with the same notifications as failure.
            VcardOnlineNotifier.notifyVcardsRevoked(this.context);
            fail();
            
        }
        else
            fail();
    }
    
    /**
     *  Sends the request to the server
     */
    private void requestUrl(String query) 
    {
        // The URL is prefix + host + suffix + query, and query is the JSON from buildRequest,
        // appended URL encoded. If buildRequest returned null, no request is sent.
        if (query == null) { fail(); return; }
        // Only the URL reaches fetch; the second execute argument is not read by FetchTask.
        new FetchTask().execute( urlPrefix + this.serverHost + urlSuffix + SecurityUtils.urlEncode(query), "1");
    }
    
    /**
     *  Build request for Transferable settings
     */
    private String buildRequest()
    {
        String query = VcardJson.buildUuidListRequest(this.keyList, -99, null, 0, false );
        // A null request from VcardJson stops the chain here, and requestUrl then calls fail.
        if( query == null) { return null; }

        // Convert query to bytes
        byte[] queryBytes = query.getBytes();

        // Create Hash
        byte[] hashBytes = CryptoUtil.hash(queryBytes);
        // The hash is taken over the plaintext query bytes, which use the platform default
        // charset, and is sent as hex next to the ciphertext.
        String testhash = SecurityUtils.bytesToHexString(hashBytes, false);

        // Create IV
        String ivString = SecurityUtils.randomHexString(16);
        // The same random IV is used to encrypt and is sent as hex in the request, so each request
        // carries its own IV.
        byte[] rgbIV = SecurityUtils.hexToBytes(ivString);

        // encrypt data bytes
        byte[] commkey = UpdationJobService.getCommKey();
        // The key from getCommKey also decrypts the response in decryptResponse, and both
        // directions use the ISO10126 padding suffix.
        byte[] dataBytes = CryptoUtil.encrypt(commkey, queryBytes, rgbIV, "/ISO10126Padding");

        // Base64 Encode encrypted data
        String dataEncStringB64 = Base64.encodeToString(dataBytes, Base64.DEFAULT);

        // Create HTTP Data
        String access_token = PrefsStore.getToken(this.context);
        // The access token is read from PrefsStore at build time. It is wrapped with the Base64
        // ciphertext, the hash and the IV hex into the JSON that becomes the query.
        String jsonString = VcardJson.buildAccessTokenDataRequest(access_token, dataEncStringB64, testhash, ivString);

        return jsonString;
    }
    
    private void sendRequest()
    {    
        String queryString = buildRequest();
        requestUrl( queryString );
    }
    
    /**
     * Sends the transferable-check end notice, then the complete-updation end notice.
     * handleResponse calls it on success as well as on failure, so it may run on the FetchTask
     * worker thread.
     */
    private void fail()
    {
        UpdateListenerRegistry.notifyTransferableCheckEnded(this.context );
        UpdateListenerRegistry.notifyCompleteUpdationEnded(this.context );
    }

    /**
     * Decrypt response
     */
    private byte[] decryptResponse(String stringResponse) 
    {
        // retrieve Data(base64) and ivec(hex) from String
        String dataString = VcardJson.getData(stringResponse);
        // The IV is taken from the response itself; the IV sent with the request is not kept.
        String ivec_hex = VcardJson.getIV(stringResponse);

        // Base64 decode
        byte[] dataBytes = Base64.decode(dataString, Base64.DEFAULT);

        byte[] serverKey = UpdationJobService.getCommKey();

        // decrypt
        return CryptoUtil.decrypt(serverKey, dataBytes, SecurityUtils.hexToBytes(ivec_hex), "/ISO10126Padding");
    }
    
    /**
     * Builds the url suffix
     * 
     * @return Url suffix String
     */
    private static String buildUrlSuffix()
    {
        // Builds the suffix by index: each of the first 54 entries is computed from
        // SecurityUtils.mixValue with a multiplier and an offset, and the loop appends charSet at
        // that index. alphabet and charTable are the same array, so the loop reads exactly the
        // entries written through charTable. Slots 54 to 99 stay unused.
        int[] alphabet = new int[100];

        // Every computed entry must lie inside the table from buildCharTable, or the lookup throws
        // during class initialization.
        char[] charSet = SecurityUtils.buildCharTable();
        int[] charTable = alphabet;

        charTable[0] = SecurityUtils.mixValue(31)*18+4; charTable[1] = SecurityUtils.mixValue(99)*6+2; charTable[2] = SecurityUtils.mixValue(14)*10+1;
        charTable[3] = SecurityUtils.mixValue(94)*8+2;  charTable[4] = SecurityUtils.mixValue(31)*18+4;   charTable[5] = SecurityUtils.mixValue(42)*4+2;
        charTable[6] = SecurityUtils.mixValue(30)*1-1;   charTable[7] = SecurityUtils.mixValue(60)*2+2;   charTable[8] = SecurityUtils.mixValue(26)*4+3;
        charTable[9] = SecurityUtils.mixValue(109)*11-1;    charTable[10] = SecurityUtils.mixValue(99)*6+2;  charTable[11] = SecurityUtils.mixValue(72)*10-1;
        charTable[12] = SecurityUtils.mixValue(102)*11; charTable[13] = SecurityUtils.mixValue(26)*8-1;   charTable[14] = SecurityUtils.mixValue(140)*7+2;
        charTable[15] = SecurityUtils.mixValue(109)*11-1;   charTable[16] = SecurityUtils.mixValue(45)*5+1;  charTable[17] = SecurityUtils.mixValue(36)*1-2;
        charTable[18] = SecurityUtils.mixValue(99)*6+2;  charTable[19] = SecurityUtils.mixValue(109)*11-1;   charTable[20] = SecurityUtils.mixValue(100)*7+1;
        charTable[21] = SecurityUtils.mixValue(31)*18+4;    charTable[22] = SecurityUtils.mixValue(52)+2;    charTable[23] = SecurityUtils.mixValue(140)*7+2;
        charTable[24] = SecurityUtils.mixValue(24)*11+1;    charTable[25] = SecurityUtils.mixValue(26)*4+3;   charTable[26] = SecurityUtils.mixValue(109)*11-1;
        charTable[27] = SecurityUtils.mixValue(99)*6+2;  charTable[28] = SecurityUtils.mixValue(72)*10-1;   charTable[29] = SecurityUtils.mixValue(102)*11;
        charTable[30] = SecurityUtils.mixValue(26)*8-1;   charTable[31] = SecurityUtils.mixValue(140)*7+2;   charTable[32] = SecurityUtils.mixValue(109)*11-1;
        charTable[33] = SecurityUtils.mixValue(36)*1-2;   charTable[34] = SecurityUtils.mixValue(60)*8+1;   charTable[35] = SecurityUtils.mixValue(99)*6+2;
        charTable[36] = SecurityUtils.mixValue(72)*10-1;   charTable[37] = SecurityUtils.mixValue(56)*8;   charTable[38] = SecurityUtils.mixValue(140)*7+2;
        charTable[39] = SecurityUtils.mixValue(10)*2+3;   charTable[40] = SecurityUtils.mixValue(94)*8+2;  charTable[41] = SecurityUtils.mixValue(102)*11;
        charTable[42] = SecurityUtils.mixValue(24)*11+1;   charTable[43] = SecurityUtils.mixValue(31)*18+4;  charTable[44] = SecurityUtils.mixValue(30)*14+1;
        charTable[45] = SecurityUtils.mixValue(100)*7; charTable[46] = SecurityUtils.mixValue(99)*6+2;  charTable[47] = SecurityUtils.mixValue(109)*11-1;
        charTable[48] = SecurityUtils.mixValue(100)*7+1;    charTable[49] = SecurityUtils.mixValue(10)*2+3;   charTable[50] = SecurityUtils.mixValue(94)*8+2;
        charTable[51] = SecurityUtils.mixValue(102)*11; charTable[52] = SecurityUtils.mixValue(24)*11+1;   charTable[53] = SecurityUtils.mixValue(54)*18+2;

        StringBuilder outString = new StringBuilder(100);

        // The loop bound must equal the number of filled entries. A higher bound would read
        // zero-filled slots and append charSet[0].
        for (int i = 0; i < 54; i++)
        {
            outString.append(charSet[alphabet[i]]);
        }

        return outString.toString();
    }
    
    
    /**
     * Parse incoming transferable flag settings
     * 
     * @param aData JsonString.
     * @param length number of response entries.
     * @return Boolean array with flags responses.
     */
    private boolean[] parseFlags( String aData, int length )
    {
        return VcardJson.parseBooleanList(aData, length );
    }
    
    
    /**
     * Parse incoming list of UUIDs.
     * 
     * @param aData JsonString.
     * @return String list containing the UUIDs.
     */
    private List<String> parseList(String aData)
    {
        // handleResponse treats a null result from this call as failure.
        return VcardJson.getNestedUuidList( aData );
    }


    /**
     * Builds and sends one request; the result arrives asynchronously through FetchTask.
     */
    protected void start() { this.sendRequest();  }


    /**
     * Builds the url prefix
     * 
     * @return url prefix String
     */
    private static String buildUrlPrefix()
    {
        // Uses the same indexing scheme as buildUrlSuffix with 8 entries, and the host is inserted
        // between this prefix and the suffix.
        int[] alphabet = new int[100];

        char[] charSet = SecurityUtils.buildCharTable();
        int[] charTable = alphabet;

        charTable[0] = SecurityUtils.mixValue(60)*8+1;
        charTable[1] = SecurityUtils.mixValue(24)*11+1;
        charTable[2] = SecurityUtils.mixValue(24)*11+1;
        charTable[3] = SecurityUtils.mixValue(14)*10+1;
        charTable[4] = SecurityUtils.mixValue(102)*11;
        charTable[5] = SecurityUtils.mixValue(20)*17+3;
        charTable[6] = SecurityUtils.mixValue(31)*18+4;
        charTable[7] = SecurityUtils.mixValue(31)*18+4;

        StringBuilder outString = new StringBuilder(100);

        // The bound 8 matches the number of entries filled above.
        for (int i = 0; i < 8; i++)
        {
            outString.append(charSet[alphabet[i]]);
        }

        return outString.toString();
    }
}
