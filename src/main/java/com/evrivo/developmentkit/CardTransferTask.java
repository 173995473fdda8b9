/*
 * Sends the UUIDs of transferable cards to each card's originating server, one server at a time.
 * startTransfer groups the cards by server and walks the distinct servers from the last index down
 * to zero. For each server, startSession sends a key exchange request through DhKeyExchange;
 * handleResponse derives a 16-byte session key from the reply and then sends the encrypted UUID
 * list. Each reply is handled on a RequestTask background thread, which starts the next request,
 * so stepState, serverIndex, sessionKey and the list fields are shared across those threads. Every
 * outcome ends in advanceOrReset, which moves to the next server or drops the lists when none
 * remain.
 */
package com.evrivo.developmentkit;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.util.Base64;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.security.interfaces.RSAPublicKey;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Transfers transferable card UUIDs to their originating servers.<br><br>
 *
 * For each server a key exchange request is made first; the session key derived
 * from its response encrypts the list of UUIDs sent in the second request.
 * Responses are decrypted, checked against their hash and their status code, and
 * progress is reported through {@link VcardTransferNotifier}. A failed data
 * request is sent again every 3 seconds until 5 failures are counted.<br><br>
 *
 * Example usage:
 * <pre>
 *   CardTransferTask transferTask = new CardTransferTask(arcBlue, context);
 *   transferTask.startTransfer(cards);
 * </pre>
 */
class CardTransferTask {
    // Stores session key
    private byte[] sessionKey = new byte[16];
    // Users context
    private Context context;
    // Used for callbacks and access to Card Store
    private ArcBlue arcBlue;
    // UUID:server pairs, distinct servers and the UUIDs of the current server
    private List<List<String>> uuidServerPairs;
    private List<String> serverList;
    private List<String> uuidsToTransfer;
    // Holds key exchange object for current session
    private DhKeyExchange keyHelper;
    // Index of the server currently processed
    private int serverIndex = 0;
    // Last data payload sent, kept for retries
    private String currentServer;
    // Server of the current batch
    private String selectedServer;
    // Step of the exchange, 99 until a session starts
    private int stepState = 99;
    // Counts failed data requests
    private int retryCount = 0;
    // Card store of arcBlue
    private VcardDatabase vcardStore;
    // Used to tell if incoming list has confname match
    private boolean hasConfMatch = true;
    // 1 for the key exchange request, 2 for the data request
    private int requestMode = 0;

    // Constructor
    CardTransferTask(ArcBlue ablue, Context callingActivity) {
        // The card store is read once here; handleResponse fetches it again if it was null at
        // construction.
        context = callingActivity;
        arcBlue = ablue;
        vcardStore = arcBlue.getCardStore();
    }

    /**
     * Takes in Vcards and formats the UUID and Originating Server into Pairs.<br><br>
     *
     * @param vardList cards to transfer.
     * @return List of UUID and Originating Server pairs.
     */
    private List<List<String>> buildUuidServerPairs(List<Vcard> vardList) {
        // used to store uuid:server pairs
        List<List<String>> pairs = new ArrayList<List<String>>();
        // pair and vc are reused for every card; pair is copied into pairs before it is cleared,
        // so each stored pair is an independent two-element list of uuid then server.
        List<String> pair = new ArrayList<String>();
        Vcard vc = new Vcard(true);
        for (Vcard tempvc : vardList) {
            // Transferability and UUID are read back through vc, while the CSN, CSN+ and type
            // checks use the source card directly. A kept pair may hold a null server, which
            // selectNextServer skips.
            vc.setIsTransferable(tempvc.getIsTransferable());
            vc.setUUID(tempvc.getUUID());
            vc.setOriginatingServer(tempvc.getOriginatingServer());
            // skip non-transferable UUIDs & CSN/CSN+, and also type 0 cards
            if (vc.getUUID() == null || !vc.isTransferable() ||
                    tempvc.isCSN() || tempvc.isCSNplus() || tempvc.getType() == 0)
                continue;
            pair.add(vc.getUUID());
            pair.add(vc.getOriginatingServer());
            pairs.add(new ArrayList<String>(pair));
            pair.clear();
        }
        // Empty when no card qualifies, which startTransfer reports as failure 17. Example: three
        // cards, one of them CSN and one with a null UUID, yield a single pair.
        return pairs;
    }

    /**
     * Checks whether any card uses the default conf name.<br><br>
     *
     * @param vardList cards to transfer.
     * @return True if a card's conf name matches the default one.
     */
    private boolean hasMatchingConfName(List<Vcard> vardList) {
        // Stops at the first card whose conf name equals Vcard.defaultConfName. An empty list
        // gives false, so buildEncryptedPayload then omits the CSN data and handleResponse never
        // resets the store.
        boolean hasMatchMobileId = false;
        for (Vcard v : vardList) {
            if (v.getConfName().equals(Vcard.defaultConfName)) {
                hasMatchMobileId = true;
                break;
            }
        }

        return hasMatchMobileId;
    }

    private void requestWithServer(String urlKey) {
        // The payload is kept so retryRunnable can resend the same encrypted request after a
        // failure; the address is rebuilt from selectedServer each time.
        currentServer = urlKey;
        // The data address is prefix, server, suffix, then the URL-encoded payload, whose Base64
        // text can contain plus signs, slashes and line breaks.
        String url = prefix + selectedServer + suffix + SecurityUtils.urlEncode(urlKey);
        // Make data request
        new RequestTask().execute(new String[]{url.toString(), "2"});
    }

    /**
     * Returns -1 if the CSN card is not transferable, 1 if a CSN+ card is present, else 0.
     */
    private int getTransferState() {
        // Example: a transferable CSN card with a CSN+ card present gives 1, and without CSN+
        // gives 0; a non-transferable CSN card gives -1 whether or not CSN+ is present.
        int transferState;

        if (!vcardStore.getCsnCard().isTransferable()) {
            transferState = -1;
        } else {
            if (vcardStore.hasCsnPlusCard()) {
                transferState = 1;
            } else {
                transferState = 0;
            }
        }

        return transferState;
    }

    /**
     * Processes a server response according to the current step.<br><br>
     *
     */
    private void handleResponse(String response) {
        // While the device is scanning, detecting or in a card session, the reply is dropped with
        // no state change and no follow-up request, so the transfer stops here.
        if (arcBlue != null && (arcBlue.isScanning() || arcBlue.isDetecting() || CardSession.isSessionActive())) {
            return;
        }

        if (vcardStore == null) {
            vcardStore = arcBlue.getCardStore();
        }

        // Only step 1 (handshake reply) and step 3 (data reply) are handled; any other value, such
        // as 99 or 2, leaves the reply unused.
        switch (stepState) {
            case 1:
                // Step 2 marks a handshake reply in progress. Every exit below either moves to 3
                // or goes through advanceOrReset, which restarts at step 1 for the next server
                // when one remains.
                stepState = 2;
                // Derive session key
                deriveKey(response);
                // Check hash
                byte[] jsonBytes = decryptResponse(response);
                String jsonString = "";
                // The handshake reply is already encrypted under the new session key, so deriveKey
                // must run before decryptResponse. The digest of the plaintext is compared with
                // the hex hash the server sent beside it.
                byte[] hash = CryptoUtil.digest(jsonBytes);
                if (!Arrays.equals(hash, SecurityUtils.hexToBytes(VcardJson.getDataHash(response)))) {
                    // Handle mismatch
                    stepState = 3;
                    // On a mismatch the next server's session is started before failure code 10 is
                    // reported.
                    advanceOrReset();
                    VcardTransferNotifier.notifyTransferFailed(context, 10);
                    break;
                }
                try {
                    // A decoding failure leaves an empty string, which VcardJson.getStatusCode
                    // then parses.
                    jsonString = "" + new String(jsonBytes, "US-ASCII");
                    Log.i("DebugTransfer", jsonString);
                } catch (UnsupportedEncodingException e) {
                    // keep the empty string
                }
                // Any non-zero status from the server is passed on unchanged as the failure code.
                int statusCode = VcardJson.getStatusCode(jsonString);
                if (statusCode != 0) {
                    advanceOrReset();
                    VcardTransferNotifier.notifyTransferFailed(context, statusCode);
                    break;
                }
                // Sends the encrypted UUID list. stepState becomes 3 only after handleStep
                // returns, and if no payload could be built nothing is sent.
                handleStep(2, 0);
                stepState = 3;
                break;
            case 3:
                // The same decrypt, hash and status checks as the handshake, now applied to the
                // data reply.
                stepState = 4;
                // Decrypt message
                byte[] encrypted = decryptResponse(response);
                // Compare hashes
                byte[] mdHash = CryptoUtil.digest(encrypted);
                if (!Arrays.equals(mdHash, SecurityUtils.hexToBytes(VcardJson.getDataHash(response)))) {
                    advanceOrReset();
                    VcardTransferNotifier.notifyTransferFailed(context, 10);
                    break;
                }
                String encString = "";
                try {
                    encString = "" + new String(encrypted, "US-ASCII");
                    Log.i("DebugTransfer", encString);
                } catch (UnsupportedEncodingException e) {
                    // keep the empty string
                }
                int code = VcardJson.getStatusCode(encString);
                if (code != 0) {
                    advanceOrReset();
                    VcardTransferNotifier.notifyTransferFailed(context, code);
                    break;
                }
                // Cards are removed only after the server confirmed the transfer with status 0.
                for (int i = 0; i < uuidsToTransfer.size(); i++) {
                    vcardStore.removeCardByUuid(uuidsToTransfer.get(i));
                }
                // With a conf name match the whole store is reset, unless the CSN card is
                // non-transferable (state -1).
                int state = getTransferState();
                if (state != -1) {
                    // Reset the card store when the conf name matched
                    if (hasConfMatch) {
                        vcardStore.resetCards();
                    }
                }
                // Decrementing first lets the check below see -1 after the server at index 0; for
                // earlier servers this starts the next session instead.
                advanceOrReset();
                // If done with all cards, finish sequence
                if (serverIndex < 0) {
                    // Example: with servers at indices 1 and 0, success is reported once, after
                    // the data reply for index 0 passes. A failure at index 0 reports only the
                    // failure.
                    VcardTransferNotifier.notifyTransferSucceeded(context, 0);
                }
                break;
        }
    }


    /**
     * Sends the request of a step: 1 for the key exchange, 2 for the encrypted data.<br><br>
     */
    private void handleStep(int incomingState, int passedcode) {
        // Step 1 sends the public value. Step 2 needs a card store and a non-null payload; without
        // them nothing is sent and the sequence halts for this server.
        switch (incomingState) {
            case 1:
                String url2 = buildHandshakeUrl();
                fetchWithStep(url2);
                break;
            case 2:
                if (arcBlue.getCardStore() == null) {
                    break;
                }
                String url3 = buildEncryptedPayload();

                if (url3 != null) {
                    requestWithServer(url3);
                }

                break;
        }
    }

    /**
     * Generates public key exchange value.<br><br>
     *
     * @return {@link String} containing the request part for the key exchange.
     */
    private String buildHandshakeUrl() {
        // The stored token travels with the public value; startSession must have set keyHelper
        // first.
        String encryptedAPIToken =  PrefsStore.getToken(context);
        // Generate public key exchange value
        String Key = SecurityUtils.bytesToHexString(keyHelper.generatePublicValue(), false);
        return VcardJson.buildPublicKeyAccessTokenRequest(Key, encryptedAPIToken);
    }

    /**
     * Builds the encrypted request with the UUIDs to transfer.<br><br>
     *
     * Includes the CSN data only when hasConfMatch is set.<br><br>
     *
     * @return {@link String} containing the request part for the transfer, or null.
     */
    private String buildEncryptedPayload() {
        String content;

        // Without a conf match the transfer state is forced to -1 and the CSN data is an empty
        // string.
        if (hasConfMatch) {
            // Generate json key-payload
            content = VcardJson.buildUuidListRequest(uuidsToTransfer, getTransferState(), vcardStore.getCsnData(), 0, true);
        } else {
            content = VcardJson.buildUuidListRequest(uuidsToTransfer, -1, "", 0, true);
        }

        // returns null on error
        if (content == null) {
            // A null payload makes handleStep skip the request.
            return null;
        }

        // Hash of the plain content
        String md5hash = SecurityUtils.bytesToHexString(CryptoUtil.digest(content.getBytes()), false);

        // Generate random IV
        String IV = SecurityUtils.randomHexString(16);
        // encrypt
        byte[] encryptedPayload = CryptoUtil.encrypt(sessionKey, content.getBytes(), SecurityUtils.hexToBytes(IV), "/ISO10126Padding");
        // Build packet
        String encryptedAPITOKEN =  PrefsStore.getToken(context);
        // The packet carries the token, the Base64 ciphertext, the hex digest of the plaintext and
        // the hex IV. Each new payload draws a fresh IV, but retries resend the stored packet.
        return VcardJson.buildAccessTokenDataRequest(encryptedAPITOKEN, Base64.encodeToString(encryptedPayload, Base64.DEFAULT), md5hash, IV);
    }

    /**
     * Calculates Shared Secret for encryption of the packet data.<br><br>
     *
     * @param encryptedMessage Response of the server.
     */
    private void deriveKey(String encryptedMessage) {
        // The server's public value arrives as hex inside the handshake reply.
        String pkey = VcardJson.getPublicKey(encryptedMessage);
        // Generate Shared Secret
        byte[] sharedSecret = keyHelper.computeSharedSecret(SecurityUtils.hexToBytes(pkey));
        // Use the first 16 bytes of its digest as session key
        byte[] derivedKey = CryptoUtil.digest(sharedSecret);
        // Only 16 bytes are taken, so the digest must be at least that long. sessionKey is
        // overwritten for each server and is used both to encrypt and to decrypt.
        System.arraycopy(derivedKey, 0, sessionKey, 0, 16);
    }

    private void selectNextServer() {
        // A new list is built per server, so uuidsToTransfer holds only the current server's
        // UUIDs; handleResponse later removes exactly these from the store.
        uuidsToTransfer = new ArrayList<String>();
        // Populate lists to send for current server
        for (int i = 0; i < uuidServerPairs.size(); i++) {
            // Example: pairs [a, s1], [b, s2] and [c, s1], with the current server s1, give [a,
            // c]. A server whose cards were all skipped gives an empty list but still starts a
            // session.
            if (uuidServerPairs.get(i).get(1) == null || !serverList.get(serverIndex).equals(uuidServerPairs.get(i).get(1)))
                continue;

            uuidsToTransfer.add(uuidServerPairs.get(i).get(0));
        }

        // Select server
        selectedServer = serverList.get(serverIndex);

        // Starts the network exchange for this server right away.
        startSession();
    }

    /**
     * Starts a key exchange session with the selected server.
     */
    private void startSession() {
        // Setup key gen
        keyHelper = new DhKeyExchange();
        // Start session
        handleStep(1, 0);
        // The request is already launched before stepState becomes 1, and handleResponse acts on a
        // handshake reply only when it reads 1.
        stepState = 1;
    }

    /**
     * @param url request part appended to the key exchange address
     */
    private void fetchWithStep(String url) {
        // The key exchange address is prefix, server, step, then the URL-encoded request. Mode "1"
        // tells RequestTask not to retry a failure.
        String params = prefix + selectedServer + step + SecurityUtils.urlEncode(url);

        // Make key exchange request
        new RequestTask().execute(new String[]{params, "1"});
    }

    /**
     * Start point of the Transfer action.<BR><br>
     *
     * @param incomingList cards to transfer.
     */
    void startTransfer(List<Vcard> incomingList) {
        // Get set of servers without dups
        serverList = distinctServers(incomingList);

        // If empty, tell activity to finish up
        if (serverList == null || serverList.size() <= 0) {
            // Failure code 17 covers both no servers and no transferable UUIDs. serverList comes
            // from a HashSet, so the order in which servers are processed is not fixed.
            VcardTransferNotifier.notifyTransferFailed(context, 17);
            return;
        }

        // Reset index
        serverIndex = serverList.size() - 1;

        // Repopulate pairs using the incoming list
        uuidServerPairs = buildUuidServerPairs(incomingList);
        // Reached when there are servers but every card is CSN, CSN+, type 0, non-transferable or
        // has no UUID.
        if (uuidServerPairs == null || uuidServerPairs.size() < 1) {
            // No UUID Cards to transfer, so set ERROR
            VcardTransferNotifier.notifyTransferFailed(context, 17);
            return;
        }

        // Check if there's a matching confName
        hasConfMatch = hasMatchingConfName(incomingList);

        // Set up first batch
        selectNextServer();

        // Notify parent UI of start of transfer
        VcardTransferNotifier.notifyTransferStarted(context);
    }

    /**
     * Collects the distinct originating servers of the cards.<br><br>
     *
     * @param incomingList cards to transfer
     * @return {@link List} containing the servers
     */
    private List<String> distinctServers(List<Vcard> incomingList) {
        // The HashSet drops duplicate servers, and null is removed afterwards, so cards without an
        // originating server add nothing. Example: s1, s2, s1 and null give two entries.
        Set<String> servs = new HashSet<String>();
        for (Vcard v : incomingList) {
            servs.add(v.getOriginatingServer());
        }
        servs.remove(null);
        return new ArrayList<String>(servs);
    }

    /**
     * Builds the first part of the request addresses from the character table.
     */
    private static String buildPrefixString() {int[] out = new int[100];
        // Each entry below is an index into the character table, computed as
        // SecurityUtils.mixValue of a constant times a factor plus an offset; the characters are
        // appended in entry order.
        char[] t = SecurityUtils.buildCharTable();

        int idx = 0;
        // Eight entries are set here; out holds at most 100, so more entries would overflow it.
        out[idx++] = (SecurityUtils.mixValue(60) * 8) + 1;
        out[idx++] = (SecurityUtils.mixValue(24) * 11) + 1;
        out[idx++] = (SecurityUtils.mixValue(24) * 11) + 1;
        out[idx++] = (SecurityUtils.mixValue(14) * 10) + 1;
        out[idx++] = (SecurityUtils.mixValue(102) * 11) + 0;
        out[idx++] = (SecurityUtils.mixValue(20) * 17) + 3;
        out[idx++] = (SecurityUtils.mixValue(31) * 18) + 4;
        out[idx++] = (SecurityUtils.mixValue(31) * 18) + 4;

        StringBuilder sb = new StringBuilder(100);
        int i = 0;
        // Only the first idx entries are used; the rest of out stays zero and is ignored.
        while (i < idx) {
            sb.append(t[out[i]]);
            i++;
        }
        return sb.toString();
    }

    /**
     * Builds the part placed after the server in the key exchange address.
     */
    private static String buildStepString() {
        // Same construction as buildPrefixString, with 57 entries. fetchWithStep places the result
        // between the server and the key exchange request.
        int[] out = new int[100];
        char[] t = SecurityUtils.buildCharTable();

        int idx = 0;
        out[idx++] = (SecurityUtils.mixValue(31) * 18) + 4;
        out[idx++] = (SecurityUtils.mixValue(99) * 6) + 2;
        out[idx++] = (SecurityUtils.mixValue(14) * 10) + 1;
        out[idx++] = (SecurityUtils.mixValue(94) * 8) + 2;
        out[idx++] = (SecurityUtils.mixValue(31) * 18) + 4;
        out[idx++] = (SecurityUtils.mixValue(42) * 4) + 2;
        out[idx++] = (SecurityUtils.mixValue(30) * 1) - 1;
        out[idx++] = (SecurityUtils.mixValue(60) * 2) + 2;
        out[idx++] = (SecurityUtils.mixValue(26) * 4) + 3;
        out[idx++] = (SecurityUtils.mixValue(109) * 11) - 1;
        out[idx++] = (SecurityUtils.mixValue(99) * 6) + 2;
        out[idx++] = (SecurityUtils.mixValue(72) * 10) - 1;
        out[idx++] = (SecurityUtils.mixValue(102) * 11) + 0;
        out[idx++] = (SecurityUtils.mixValue(26) * 8) - 1;
        out[idx++] = (SecurityUtils.mixValue(140) * 7) + 2;
        out[idx++] = (SecurityUtils.mixValue(109) * 11) - 1;
        out[idx++] = (SecurityUtils.mixValue(45) * 5) + 1;
        out[idx++] = (SecurityUtils.mixValue(36) * 1) - 2;
        out[idx++] = (SecurityUtils.mixValue(99) * 6) + 2;
        out[idx++] = (SecurityUtils.mixValue(109) * 11) - 1;
        out[idx++] = (SecurityUtils.mixValue(100) * 7) + 1;
        out[idx++] = (SecurityUtils.mixValue(31) * 18) + 4;
        out[idx++] = (SecurityUtils.mixValue(26) * 4) + 3;
        out[idx++] = (SecurityUtils.mixValue(109) * 11) - 1;
        out[idx++] = (SecurityUtils.mixValue(99) * 6) + 2;
        out[idx++] = (SecurityUtils.mixValue(72) * 10) - 1;
        out[idx++] = (SecurityUtils.mixValue(102) * 11) + 0;
        out[idx++] = (SecurityUtils.mixValue(26) * 8) - 1;
        out[idx++] = (SecurityUtils.mixValue(140) * 7) + 2;
        out[idx++] = (SecurityUtils.mixValue(109) * 11) - 1;
        out[idx++] = (SecurityUtils.mixValue(45) * 5) + 1;
        out[idx++] = (SecurityUtils.mixValue(140) * 7) + 2;
        out[idx++] = (SecurityUtils.mixValue(109) * 11) - 1;
        out[idx++] = (SecurityUtils.mixValue(94) * 8) + 2;
        out[idx++] = (SecurityUtils.mixValue(26) * 8) - 1;
        out[idx++] = (SecurityUtils.mixValue(94) * 8) + 2;
        out[idx++] = (SecurityUtils.mixValue(100) * 7) + 0;
        out[idx++] = (SecurityUtils.mixValue(99) * 6) + 2;
        out[idx++] = (SecurityUtils.mixValue(24) * 11) + 1;
        out[idx++] = (SecurityUtils.mixValue(94) * 8) + 2;
        out[idx++] = (SecurityUtils.mixValue(42) * 10) + 0;
        out[idx++] = (SecurityUtils.mixValue(72) * 10) - 1;
        out[idx++] = (SecurityUtils.mixValue(31) * 18) + 4;
        out[idx++] = (SecurityUtils.mixValue(30) * 14) + 1;
        out[idx++] = (SecurityUtils.mixValue(87) * 12) - 1;
        out[idx++] = (SecurityUtils.mixValue(140) * 7) + 2;
        out[idx++] = (SecurityUtils.mixValue(109) * 11) - 1;
        out[idx++] = (SecurityUtils.mixValue(94) * 8) + 2;
        out[idx++] = (SecurityUtils.mixValue(26) * 8) - 1;
        out[idx++] = (SecurityUtils.mixValue(94) * 8) + 2;
        out[idx++] = (SecurityUtils.mixValue(100) * 7) + 0;
        out[idx++] = (SecurityUtils.mixValue(99) * 6) + 2;
        out[idx++] = (SecurityUtils.mixValue(24) * 11) + 1;
        out[idx++] = (SecurityUtils.mixValue(94) * 8) + 2;
        out[idx++] = (SecurityUtils.mixValue(42) * 10) + 0;
        out[idx++] = (SecurityUtils.mixValue(72) * 10) - 1;
        out[idx++] = (SecurityUtils.mixValue(54) * 18) + 2;

        StringBuilder sb = new StringBuilder(100);
        int i = 0;
        while (i < idx) {
            sb.append(t[out[i]]);
            i++;
        }
        return sb.toString();
    }

    /**
     * Builds the part placed after the server in the data address.
     */
    private static String buildSuffixString() {
        // Same construction with 46 entries. requestWithServer places the result between the
        // server and the data payload.
        int[] out = new int[100];
        char[] t = SecurityUtils.buildCharTable();

        int idx = 0;
        out[idx++] = (SecurityUtils.mixValue(31) * 18) + 4;
        out[idx++] = (SecurityUtils.mixValue(99) * 6) + 2;
        out[idx++] = (SecurityUtils.mixValue(14) * 10) + 1;
        out[idx++] = (SecurityUtils.mixValue(94) * 8) + 2;
        out[idx++] = (SecurityUtils.mixValue(31) * 18) + 4;
        out[idx++] = (SecurityUtils.mixValue(42) * 4) + 2;
        out[idx++] = (SecurityUtils.mixValue(30) * 1) - 1;
        out[idx++] = (SecurityUtils.mixValue(60) * 2) + 2;
        out[idx++] = (SecurityUtils.mixValue(26) * 4) + 3;
        out[idx++] = (SecurityUtils.mixValue(109) * 11) - 1;
        out[idx++] = (SecurityUtils.mixValue(99) * 6) + 2;
        out[idx++] = (SecurityUtils.mixValue(72) * 10) - 1;
        out[idx++] = (SecurityUtils.mixValue(102) * 11) + 0;
        out[idx++] = (SecurityUtils.mixValue(26) * 8) - 1;
        out[idx++] = (SecurityUtils.mixValue(140) * 7) + 2;
        out[idx++] = (SecurityUtils.mixValue(109) * 11) - 1;
        out[idx++] = (SecurityUtils.mixValue(45) * 5) + 1;
        out[idx++] = (SecurityUtils.mixValue(36) * 1) - 2;
        out[idx++] = (SecurityUtils.mixValue(99) * 6) + 2;
        out[idx++] = (SecurityUtils.mixValue(109) * 11) - 1;
        out[idx++] = (SecurityUtils.mixValue(100) * 7) + 1;
        out[idx++] = (SecurityUtils.mixValue(31) * 18) + 4;
        out[idx++] = (SecurityUtils.mixValue(26) * 4) + 3;
        out[idx++] = (SecurityUtils.mixValue(109) * 11) - 1;
        out[idx++] = (SecurityUtils.mixValue(99) * 6) + 2;
        out[idx++] = (SecurityUtils.mixValue(72) * 10) - 1;
        out[idx++] = (SecurityUtils.mixValue(102) * 11) + 0;
        out[idx++] = (SecurityUtils.mixValue(26) * 8) - 1;
        out[idx++] = (SecurityUtils.mixValue(140) * 7) + 2;
        out[idx++] = (SecurityUtils.mixValue(109) * 11) - 1;
        out[idx++] = (SecurityUtils.mixValue(36) * 1) - 2;
        out[idx++] = (SecurityUtils.mixValue(99) * 6) + 2;
        out[idx++] = (SecurityUtils.mixValue(109) * 11) - 1;
        out[idx++] = (SecurityUtils.mixValue(100) * 7) + 1;
        out[idx++] = (SecurityUtils.mixValue(102) * 11) + 0;
        out[idx++] = (SecurityUtils.mixValue(31) * 18) + 4;
        out[idx++] = (SecurityUtils.mixValue(30) * 14) + 1;
        out[idx++] = (SecurityUtils.mixValue(24) * 11) + 1;
        out[idx++] = (SecurityUtils.mixValue(109) * 11) - 1;
        out[idx++] = (SecurityUtils.mixValue(99) * 6) + 2;
        out[idx++] = (SecurityUtils.mixValue(72) * 10) - 1;
        out[idx++] = (SecurityUtils.mixValue(102) * 11) + 0;
        out[idx++] = (SecurityUtils.mixValue(26) * 8) - 1;
        out[idx++] = (SecurityUtils.mixValue(140) * 7) + 2;
        out[idx++] = (SecurityUtils.mixValue(109) * 11) - 1;
        out[idx++] = (SecurityUtils.mixValue(54) * 18) + 2;

        StringBuilder sb = new StringBuilder(100);
        int i = 0;
        while (i < idx) {
            sb.append(t[out[i]]);
            i++;
        }
        return sb.toString();
    }

    /**
     * Drops the server and UUID lists.
     */
    private void clearLists() {
        // uuidsToTransfer and the session key are kept. startTransfer rebuilds both lists before
        // any new run.
        serverList = null;
        uuidServerPairs = null;
    }

    /**
     * Decrypts the data part of a server response.<br><br>
     *
     * @param encryptedMessage Response of the server.
     * @return decrypted bytes.
     */
    private byte[] decryptResponse(String encryptedMessage) {
        // The reply carries the Base64 data and the hex IV as separate fields, both read through
        // VcardJson.
        String encryptedMessage64 = VcardJson.getData(encryptedMessage);
        String IV = VcardJson.getIV(encryptedMessage);
        byte[] encrypted = Base64.decode(encryptedMessage64, Base64.DEFAULT);
        // retrieve iv:encrypted segments
        return CryptoUtil.decrypt(sessionKey, encrypted, SecurityUtils.hexToBytes(IV), "/ISO10126Padding");
    }

    /**
     * Sends the last data payload again after a failed data request.
     */
    Handler handler = new Handler();
    /**
     * The handler posts to the Looper of the thread that constructed this object. Only mode 2
     * resends; a failed mode 1 request never schedules this runnable.
     */
    Runnable retryRunnable = new Runnable() {
        @Override
        public void run() {
            switch (requestMode) {
                case 2:
                    requestWithServer(currentServer);
                    break;
            }
        }
    };

    /**
     * Decides whether to progress to the next server or reset the card transaction state.<br><br>
     */
    private void advanceOrReset() {
        // Servers are walked from the last index down to 0.
        --serverIndex;

        // If done with all cards, finish sequence
        if (serverIndex >= 0) {
            selectNextServer();
        } else {
            // After the last server only the lists are dropped. No notification is made here; the
            // callers report the outcome.
            clearLists();
        }
    }

    /**
     * Parts of the request addresses, built at class load.
     */
    private static final String prefix;
    private static final String step;
    private static final String suffix;

    /**
     * Each instance serves one request. execute passes the address and a mode string, and
     * doInBackground fetches the address and hands the reply to handleResponse on the background
     * thread, so the next request also starts from there.
     */
    private class RequestTask extends AsyncTask<String, Integer, String> {

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... selection) {
            String content = "";
            // A cancelled task or missing arguments leave content as an empty string, which still
            // goes to handleResponse.
            if (!isCancelled() && selection != null && selection.length > 0) {
                // defined in param above
                String urlString = selection[0];
                // requestMode is a shared field, read later by retryRunnable and by the failure
                // path below.
                requestMode = Integer.valueOf(selection[1]);
                try {
                    // attempt download
                    URL url = new URL(urlString);
                    content = fetchUrlContent(url);
                } catch (Exception e) {
                    // keep the empty content
                }
            }

            // store content
            if (content != null) {
                // fetchUrlContent returns null for a non-200 reply or an error inside its try
                // block. Any non-null text, even an empty one, is treated as a reply.
                handleResponse(content);
            } else {
                if (requestMode == 2) {
                    // Example: the first four failed data requests each schedule a resend after
                    // 3000 ms. The fifth gives up, resets the counter and the mode, reports code
                    // 11 and moves to the next server.
                    retryCount++;
                    if (retryCount < 5) {
                        handler.postDelayed(retryRunnable, 3000);
                        // Returning null ends this task; the resend runs later from the handler as
                        // a new RequestTask.
                        return null;
                    }
                    retryCount = 0;
                    requestMode = 0;

                    VcardTransferNotifier.notifyTransferFailed(context, 11);
                    advanceOrReset();
                    return null;
                }

                // A failed handshake is not retried: code 11 is reported and the next server is
                // tried.
                VcardTransferNotifier.notifyTransferFailed(context, 11);
                advanceOrReset();
            }

            return content;
        }


        @Override
        protected void onProgressUpdate(Integer... progress) {
            super.onProgressUpdate(progress);
        }

        @Override
        protected void onPostExecute(String result) {
            // Nothing is delivered to the UI thread; all handling already happened in
            // doInBackground.
            super.onPostExecute(null);
        } // end AsyncTasK#onPostExecute

        @Override
        protected void onCancelled() {

        }

        private String fetchUrlContent(URL url) throws IOException {
            HttpURLConnection connection = null;
            InputStream is = null;

            String content = null;

            // Replies are read up to 100000 characters; anything beyond that is cut off.
            final int CONTENT_MAX_LEN = 100000;

            // Pinning is applied only to HTTPS on API level 23 and below; newer versions use the
            // default trust checks.
            if (url.getProtocol().toLowerCase().equals("https")) {
                connection = (HttpsURLConnection) url.openConnection();
                // Run this only up to Android 6.0
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
                    installPinnedTrust((HttpsURLConnection) connection);
                }
            } else {
                connection = (HttpURLConnection) url.openConnection();
            }

            try {
                connection.setReadTimeout(15000);
                connection.setConnectTimeout(15000);
                connection.setRequestMethod("GET");
                connection.setDoInput(true);

                connection.connect();

                // getResponseCode sends the request and waits for the reply within the 15-second
                // timeouts.
                int responseCode = connection.getResponseCode();

                if (responseCode == HttpsURLConnection.HTTP_OK) {
                    is = connection.getInputStream();
                    if (is != null) {
                        content = readStreamText(is, CONTENT_MAX_LEN);

                        Log.i("DebugTest", "");
                    }
                } else {
                    // Returning from inside try still runs the finally block, so the connection is
                    // disconnected.
                    return null;
                } // end if/else check to see if request was done and responded
            } catch (Exception e) {
                // An exception here leaves content null, so the caller treats it as a failed
                // request.
                e.printStackTrace();
            } finally {
                if (is != null) {
                    is.close();
                } // end if we successfully opened stream
                if (connection != null) {
                    connection.disconnect();
                } // end if connection was opened
            } // end try/catch/finally for opening stream

            // return fetched content, null on a non-success response or an error
            return content;
        } // end fetchUrlContent

        private void installPinnedTrust(HttpsURLConnection connection) {
            // checkServerTrusted first requires every default system trust manager to accept the
            // chain, then requires the leaf certificate's key to match the pinned value. Either
            // failure raises CertificateException and aborts the handshake.
            TrustManager tmpTm[] = new TrustManager[] {
                    new X509TrustManager() {
                        // Checks the chain with the system trust managers, then pins the server key
                        public void checkServerTrusted(X509Certificate[] chain,
                                                       String authType) throws CertificateException {
                            // Use the factory to instantiate the TrustManager
                            TrustManagerFactory factory;

                            try {
                                factory = TrustManagerFactory.getInstance("X509");
                                // A null KeyStore makes the factory use the platform's default
                                // trusted CAs.
                                factory.init((KeyStore) null);

                                TrustManager[] tms = factory.getTrustManagers();

                                for (TrustManager tm : tms) {
                                    ((X509TrustManager) tm).checkServerTrusted(chain, authType);
                                }
                            } catch (Exception e) {
                                // Any failure, including a rejected chain or a trust manager that
                                // is not X509, is rethrown as CertificateException.
                                throw new CertificateException(e);
                            }

                            // reject the chain if its first certificate does not carry the pinned key
                            X509Certificate theCert = chain[0];
                            // The cast throws ClassCastException if the leaf key is not RSA.
                            RSAPublicKey key = (RSAPublicKey) theCert.getPublicKey();
                            // Despite its name, this holds the whole encoded key read as an
                            // unsigned number. Its hex form can match the pinned string because
                            // that encoding starts with a non-zero byte, so no leading zero is
                            // lost.
                            BigInteger modulus = new BigInteger(1, key.getEncoded());
                            // Hex of the pinned encoded public key
                            if (!("30820122300d06092a864886f70d01010105000382010f003082010a0282010100c04bd0940c1074b1e415e3655" +
                                    "2dd94db637562bbc292fa3e1cce4ba4f182f2112ca94e02db8e4406b60bf2ffb61fc7b23563d1a03" +
                                    "723daa2478fc378d3483db59f7f61242e7a2677c48bc4c34e3de211eeccfe82a37cbd69e3375c81b" +
                                    "74aeb391bdb2e836a551ba8d1558a3184ee738ef41344c2196f0e56e54c6708aa9e7235896105a6" +
                                    "6dafb15b3fa79ccaeda41a19675c3ef1592d8698ed395718c8037e411e6eeb75986cf1d556f2d71d" +
                                    "de98e21a7d919a508bce96a77c018fb7000a75f6e3ca58284fdcc2ced1c6bab141dfcc9252d3534" +
                                    "de2b125b29fee903592be8c6660a73321f6cf8c0866fe49fdf6253e313c4a781f29fedba7e21117b" +
                                    "cb5af7c550203010001").equalsIgnoreCase(
                                    modulus.toString(16))) {
                                throw new CertificateException("Exception: Certificate not recognized");
                            }
                        }

                        public void checkClientTrusted(X509Certificate[] certs, String authType) throws CertificateException {}

                        public X509Certificate[] getAcceptedIssuers() {
                            return new X509Certificate[0];
                        }
                    }
            };

            // Instantiate a new SSLContext
            try {
                final SSLContext sc = SSLContext.getInstance("TLS");
                // Initialize the new SSLContext with an instance of our TrustManager
                sc.init(null, tmpTm, new SecureRandom());
                // Apply our new TrustManager initialized SSLContext to this connection only
                connection.setSSLSocketFactory(sc.getSocketFactory());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } // end installPinnedTrust

        private String readStreamText(InputStream is, int maxLen) throws IOException {
            // Reads as UTF-8 into a fixed buffer of maxLen characters.
            InputStreamReader iStreamReader = new InputStreamReader(is, "UTF-8");
            char[] chars = new char[maxLen];
            int numChars = 0;
            int intChar = 0;

            // read in till max read is done, or EOF
            while (numChars < maxLen && intChar != -1) {
                // Example: for a 250-character reply, the first pass adds 0 and reads 250. The
                // second pass adds 250, and read returns -1, which ends the loop before being
                // added, so numChars is 250.
                numChars += intChar;
                int currPct = numChars * 100 / maxLen;
                intChar = iStreamReader.read(chars, numChars, maxLen - numChars);
            } // end while we still need to read

            // store string of text read so far
            String fetchedText = null;
            if (numChars != -1) {
                // numChars never goes negative or above maxLen, so the text is always the first
                // numChars characters read.
                fetchedText = new String(chars, 0, Math.min(numChars, maxLen));
            }

            return fetchedText;
        } // end readStreamText
    } // end RequestTask

    static {
        // Built once at class load, before any instance exists; fetchWithStep and
        // requestWithServer concatenate them around the server name.
        prefix = buildPrefixString();
        step = buildStepString();
        suffix = buildSuffixString();
    }
}
