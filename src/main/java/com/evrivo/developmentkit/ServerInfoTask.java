/*
 * Fetches a JSON document over HTTP or HTTPS on a background thread and reports its UUID and
 * ServerName fields, with the HTTP status, through VcardOnlineNotifier from onPostExecute. The URL
 * is the first execute parameter. doInBackground calls fetch, which records the status in
 * responseCode and returns the body, and onPostExecute parses that body. On API levels up to M an
 * HTTPS connection gets a socket factory whose trust manager adds a public-key pin to the default
 * chain check.
 */
package com.evrivo.developmentkit;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.security.interfaces.RSAPublicKey;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Class to retrieve info from server
 */
class ServerInfoTask extends AsyncTask<String, Integer, String> 
{
    private Context   context;
    private ArcBlue   arcBlue;
    /**
     * Holds the status from the last getResponseCode call. It stays 0 when fetch fails before a
     * response arrives, and onPostExecute reports it in both branches.
     */
    private int       responseCode;

    ServerInfoTask(Context ctx) { this.context  = ctx; }

    protected String doInBackground(String... params) 
    {
        String result = "";

        // Only params[0] is read. A malformed URL or a failure opening the connection yields an
        // empty string, while fetch returns null for a non-200 status or a read error, so
        // onPostExecute can receive either.
        if (!isCancelled() && (params != null) && (params.length > 0)) 
        {
            try { result = this.fetch(new URL(params[0])); } 
            catch (Exception e) { result = ""; }
        }

        return result;
    }

    protected void onProgressUpdate(Integer... values) { super.onProgressUpdate(values); }

    protected void onPostExecute(String jsonStr) 
    {
        super.onPostExecute(null);

        // An empty string also enters this branch: the JSONObject constructor throws and both
        // values stay empty. If UUID is missing, both stay empty because the exception comes
        // before ServerName is read; if only ServerName is missing, the UUID is kept.
        if (jsonStr != null) 
        {
            String uuid       = "";
            String serverName = "";
            
            try 
            {
                JSONObject json = new JSONObject(jsonStr);
                uuid       = String.valueOf(json.get("UUID"));
                serverName = String.valueOf(json.get("ServerName"));
            } 
            catch (JSONException e) {}

            if (arcBlue == null) { arcBlue = ArcBlue.currentInstance(); }
            VcardOnlineNotifier.notifyUUIDReceived(this.context, uuid, serverName, this.responseCode);     
        }
        else
        {
            // A null body means a non-200 status or a read failure, reported with null fields and
            // the recorded status.
            VcardOnlineNotifier.notifyUUIDReceived(this.context, null, null, this.responseCode);  
        }
    }

    protected void onPreExecute() {}

    protected void onCancelled() {}

    private String fetch(URL url) throws IOException 
    {
        HttpURLConnection conn;

        if (url.getProtocol().toLowerCase().equals("https")) 
        {
        	 // On API levels up to M the pinning socket factory is set on this connection only.
             conn = (HttpsURLConnection) url.openConnection();
        	 // Above M nothing is installed, so the connection uses the platform's default trust
        	 // checks.
        	 if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) { installPinnedTrust((HttpsURLConnection) conn); } 
              
        }
        else {  conn = (HttpURLConnection) url.openConnection(); } 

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
            this.responseCode = conn.getResponseCode();
            // Returning here still runs the finally block, so the connection is disconnected, and
            // the body of an error response is never read.
            if (this.responseCode != HttpsURLConnection.HTTP_OK) { return null; }
            stream = conn.getInputStream();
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
                    // The chain must pass every default X509 trust manager built from the system
                    // key store (null KeyStore). Any failure is wrapped in a CertificateException,
                    // which refuses the handshake before the pin is checked.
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

                // Only the leaf, certs[0], is pinned: its encoded RSA public key is read as an
                // unsigned number, printed in hex and compared case-insensitively with pinnedKey.
                // A certificate with any other key is therefore rejected.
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
            sc.init(null, trustAllCerts, new SecureRandom());
            conn.setSSLSocketFactory(sc.getSocketFactory());
        } 
        catch (Exception e) { e.printStackTrace(); }
    }

    @SuppressWarnings("unused")
    private String readString(InputStream stream, int maxReadSize) throws IOException 
    {
        @SuppressWarnings("resource")
        InputStreamReader reader = new InputStreamReader(stream, "UTF-8");
        char[] rawBuffer = new char[maxReadSize];
        int readSize = 0;
        int totalReadSize = 0;
        // Each pass first adds the previous read count, then reads into the remaining space, so
        // the closing -1 is never counted. For example, reads of 600 then -1 give 600. Once the
        // total reaches maxReadSize the loop stops, and the rest of the stream stays unread.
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
            return new String(rawBuffer, 0, totalReadSize);
        } 
        else { return null; }
    }
}
