/*
 * Runs one encrypted request and response exchange with a card server and applies the results to
 * the local VcardDatabase. startSession posts a task that sends a hello carrying the public value
 * of a new DhKeyExchange. Each server reply then arrives through onLogMessage, which uses state to
 * pick the step. On the first reply it derives the AES session key; on every reply it decrypts and
 * hash-checks the payload, updates stored cards and sends the next request through dispatchResult.
 * Mode 0 handles a single card with visitor and operation-type branches, and any other mode
 * handles a list of cards. The static sessionActive flag is shared by all instances: the posted
 * task sets it and reportResult clears it when it posts the end notification.
 */
package com.evrivo.developmentkit;

import android.content.Context;
import android.os.Handler;
import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;
import java.util.List;

/**
 * Passed as the LogListener to the ServerRequestDispatcher created in startSession; replies handed
 * to onLogMessage drive the session.
 */
final class CardSession implements LogListener {

    private Context context;
    private int mode;
    private String confName;
    private String serverAddress;

    /**
     * AES key for every encrypt and decrypt in this session. deriveSessionKey fills its 16 bytes
     * from the first reply, and clearSecrets overwrites it with random bytes.
     */
    private byte[] sessionKey = new byte[16];
    private Vcard currentCard = null;
    /**
     * Cards parsed from the first reply in list mode. Step two enables them, and releaseConfs
     * removes the secure ones again when the final reply fails. Stays null in mode 0.
     */
    List<Vcard> vcards = null;

    private static boolean sessionActive = false;
    private ServerRequestDispatcher currentTask;
    /**
     * Step counter: 1, 3 and 5 mean a reply is awaited for steps one, two and three. On entry each
     * handler moves state to the next even value, so a reply arriving while state is even matches
     * no case and is ignored.
     */
    private int state;
    /**
     * Replaced on each newNonce call. deriveSessionKey needs the instance whose public value went
     * out in the hello, so buildHello must not run again before the first reply.
     */
    private DhKeyExchange handshake;
    /**
     * Set in mode 0 step one: true when the card was already stored and enabled. That makes step
     * two skip enableCard and the final step skip removing the card on failure.
     */
    private boolean visitorFlag = false;

    CardSession(Context context, String confName, String serverAddress, int mode) {
        this.context = context;
        this.confName = confName;
        this.serverAddress = serverAddress;
        this.mode = mode;
        this.state = 0;
    }

    /**
     * Removes each parsed card that the database holds and reports as secure. It skips cards
     * absent from the database and null entries, and does nothing without a database or a list.
     * Used when the final list-mode reply fails its hash check or carries a non-zero status.
     */
    private void releaseConfs() {
        VcardDatabase store = VcardDatabase.getInstance(context);

        if (store == null || vcards == null) return;

        for (Vcard card : vcards) {
            if (card != null) {
                if (!store.hasCardWithConfName(card.getConfName())) {
                    continue;
                }

                if (store.isSecureCard(card.getConfName())) {
                    store.removeNonActiveCard(card.getConfName());
                }
            }
        }
    }

    /**
     * Overwrites the session key with random bytes and wipes the current card, if any; only the
     * final step calls it.
     */
    private void clearSecrets() {
        if (sessionKey != null) {
            SecurityUtils.fillRandom(sessionKey);
        }

        if (currentCard != null) {
            currentCard.wipe();
        }
    }

    /**
     * Starts a new key exchange on each call and returns its public value, which buildHello sends
     * in hex.
     */
    private byte[] newNonce() {
        handshake = new DhKeyExchange();
        return handshake.generatePublicValue();
    }

    /**
     * Returns the data of the first card, in copyCards order, for which isCSN or isCSNplus holds.
     * Returns an empty string when there is no such card or copyCards gives null or an empty list.
     */
    private String findActiveCardData() {
        List<Vcard> cards = ArcBlue.getInstance(context).getCardStore().copyCards();

        if (cards != null && cards.size() > 0) {
            for (Vcard card : cards) {
                if (card.isCSN() || card.isCSNplus()) {
                    return card.getDataBytesOnly();
                }
            }
        }

        return "";
    }

    static boolean isSessionActive() {
        return sessionActive;
    }

    private String buildHello() {
        return VcardJson.buildPublicKeyRequest(confName, SecurityUtils.bytesToHexString(newNonce(), false), context, mode);
    }

    private void refreshRegistration() {
        if (!PrefsStore.isFlagY(context)) {
            PrefsStore.markFlagY(context);
        }
    }

    /**
     * new Handler() binds to the calling thread's Looper, so this must run on a thread that has
     * one. The task posted 1 ms later marks the session active, sends the hello and sets state 1,
     * so the first reply is handled as step one.
     */
    void startSession() {
        currentTask = new ServerRequestDispatcher(this, context, serverAddress, mode);
        VcardOnlineNotifier.notifyVcardDownloadStart(context);
        Handler handler = new Handler();

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                sessionActive = true;
                dispatchResult(1, 0, false);
                state = 1;
            }
        }, 1);
    }

    /**
     * Entry point for each server reply. Mode 0 follows the single-card path and any other mode
     * the list path; within each, state picks the step. Without a database instance the reply is
     * dropped and state is unchanged.
     */
    @Override
    public void onLogMessage(String msg) {
        VcardDatabase vdb = VcardDatabase.getInstance(context);

        if (vdb == null) {
            return;
        }

        if (mode == 0){
            switch (state) {
                // First reply: the key must be derived from the server's public value before the
                // payload can be decrypted. A payload is accepted only when its hash equals the
                // hex hash carried beside it. On a mismatch status 10 is sent, and the session
                // still moves on to step two.
                case 1: {
                    state = 2;
                    deriveSessionKey(msg);
                    byte[] bytes = decryptPayload(msg);

                    if (!Arrays.equals(CryptoUtil.hash(bytes), SecurityUtils.hexToBytes(VcardJson.getDataHash(msg)))) {
                        dispatchResult(2, 10, false);
                        state = 3;
                        break;
                    }

                    String message = "";
                    try {
                        // Every Java platform supports US-ASCII, so this catch does not run in
                        // practice.
                        message = new String(bytes, "US-ASCII");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }

                    int response = VcardJson.getStatusCode(message);

                    // A non-zero status ends the session with app 0 and no card refresh. State
                    // stays at 2, so later replies are ignored.
                    if (response != 0) {
                        reportResult(response, 0, false);
                    } else {
                        // Operation type 1 carries no card. Status 5 is returned when
                        // hasCsnPlusCard is true, otherwise 0.
                        if (VcardJson.getOperationType(message) == 1) {
                            if (vdb.hasCsnPlusCard()) {
                                dispatchResult(2, 5, false);
                                state = 3;
                            } else {
                                dispatchResult(2, 0, false);
                                state = 3;
                            }
                            break;
                        }

                        // The card gets this session's confName as UUID and the server it came
                        // from before any lookup or insert.
                        currentCard = VcardJson.parseVcard(message);
                        currentCard.setUUID(confName);
                        currentCard.setOriginatingServer(serverAddress);

                        // Known card: if disabled, status 0 lets step two enable it. If enabled,
                        // the session only reports status 6 for a non-secure card or 15 for a
                        // secure one.
                        if (vdb.hasCardWithConfName(currentCard.getConfName())) {
                            if (!vdb.isCardEnabled(currentCard.getConfName())) {
                                visitorFlag = false;
                                dispatchResult(2, 0, false);
                                state = 3;
                            } else {
                                visitorFlag = true;

                                if (!vdb.isSecureCard(currentCard.getConfName())) {
                                    dispatchResult(2, 6, false);
                                    state = 3;
                                } else {
                                    dispatchResult(2, 15, false);
                                    state = 3;
                                }
                            }
                        } else {
                            // Visitor cards start in state 0 and switch to 1 when the server's
                            // current date is not before the visitor time.
                            if (currentCard.isVisitor()) {
                                currentCard.setState(0);
                                String date = VcardJson.getCurrentDateTime(message);
                                if (!currentCard.isBeforeVisitorTime(date)) {
                                    currentCard.setState(1);
                                }
                            }

                            visitorFlag = false;

                            // A negative insert result is sent as status 4. On success the card is
                            // left for step two to enable.
                            if (vdb.insertCard(currentCard) < 0) {
                                dispatchResult(2, 4, false);
                                state = 3;
                            } else {
                                dispatchResult(2, 0, false);
                                state = 3;
                            }
                        }
                    }

                    break;
                }
                // Second reply: the server's answer to the status sent in step one.
                case 3: {

                    state = 4;

                    byte[] bytes = decryptPayload(msg);

                    if (!Arrays.equals(CryptoUtil.hash(bytes), SecurityUtils.hexToBytes(VcardJson.getDataHash(msg)))) {
                        dispatchResult(3, 10, false);
                        state = 5;
                        break;
                    }

                    String message = "";
                    try {
                        message = new String(bytes, "US-ASCII");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }

                    int operationType = VcardJson.getOperationType(message);

                    // Operation type 1 with status 0 stores a new 16-byte array and records
                    // confName as the pending UUID. The status goes back with forceSend true, so
                    // the request also carries the first CSN card's data.
                    if (operationType == 1) {
                        if (VcardJson.getStatusCode(message) == 0) {
                            vdb.storeCardFromBytes(new byte[16]);
                            persistConf(vdb);
                        }

                        dispatchResult(3, VcardJson.getStatusCode(message), true);
                        state = 5;
                        break;
                    } else if (operationType == 0) {
                        int response = VcardJson.getStatusCode(message);

                        if (response != 0) {
                            dispatchResult(3, response, false);
                            state = 5;
                            break;
                        }

                        // Only a card this session inserted or found disabled is enabled here; a
                        // failure is sent as status 4.
                        if (!visitorFlag && currentCard != null) {
                            if (!vdb.enableCard(currentCard.getConfName())) {
                                dispatchResult(3, 4, false);
                                state = 5;
                                break;
                            }
                        }

                        dispatchResult(3, 0, false);
                        state = 5;
                        break;
                    }
                }
                // no break: other operation types continue with the final step
                case 5: {
                    state = 6;
                    byte[] decryptedBytes = decryptPayload(msg);

                    if (!Arrays.equals(CryptoUtil.hash(decryptedBytes), SecurityUtils.hexToBytes(VcardJson.getDataHash(msg)))) {
                        reportResult(11, 0, true);
                        releaseCurrentCard();
                        clearSecrets();
                        break;
                    }

                    String decr = "";
                    try {
                        decr = new String(decryptedBytes, "US-ASCII");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }

                    int operationType = VcardJson.getOperationType(decr);
                    int response = VcardJson.getStatusCode(decr);

                    // Operation type 1 reports with app 1, for which reportResult passes the
                    // status through unchanged.
                    if (operationType == 1) {
                        reportResult(response, 1, true);
                    } else {
                        // On failure the current card is removed only when this session added or
                        // enabled it and the database still holds it as secure.
                        if (response != 0) {
                            if (!visitorFlag && currentCard != null) {
                                if (vdb.hasCardWithConfName(currentCard.getConfName())) {
                                    if (vdb.isSecureCard(currentCard.getConfName())) {
                                        releaseCurrentCard();
                                    }
                                }
                            }
                        }

                        reportResult(response, 0, true);
                        clearSecrets();

                        // The registration flag is set only after a successful final reply.
                        if (response == 0) {
                            refreshRegistration();
                        }
                    }
                }
                break;
            }
        }else{
            // List mode: the same three steps, applied to every card in the reply.
            switch (state) {
                case 1:{
                    state = 2;
                    deriveSessionKey(msg);
                    byte[] bytes = decryptPayload(msg);

                    if (!Arrays.equals(CryptoUtil.hash(bytes), SecurityUtils.hexToBytes(VcardJson.getDataHash(msg)))) {
                        dispatchResult(2, 10, false);
                        state = 3;
                        break;
                    }

                    String message = "";
                    try {
                        message = new String(bytes, "US-ASCII");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }

                    int response = VcardJson.getStatusCode(message);

                    // A non-zero status ends the session with state left at 2, so later replies
                    // are ignored.
                    if (response != 0) {
                        reportResult(response, 0, false);
                        break;
                    }

                    // All parsed cards are inserted, then the typed card from the same message
                    // replaces the active one. A failure in either call is sent as status 4.
                    vcards = VcardJson.parseVcardList(message, serverAddress);

                    if (vdb.insertCards(vcards)) {
                        if (!vdb.replaceActiveCard(VcardJson.parseTypedVcard(message, serverAddress))){
                            dispatchResult(2, 4, false);
                            state = 3;
                        } else{
                            dispatchResult(2, 0, false);
                            state = 3;
                        }
                    } else {
                        dispatchResult(2, 4, false);
                        state = 3;
                    }
                }
                break;

                case 3: {
                    state = 4;

                    byte[] bytes = decryptPayload(msg);

                    if (!Arrays.equals(CryptoUtil.hash(bytes), SecurityUtils.hexToBytes(VcardJson.getDataHash(msg)))) {
                        dispatchResult(3, 10, false);
                        state = 5;
                        break;
                    }

                    String message = "";
                    try {
                        message = new String(bytes, "US-ASCII");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }

                    int response = VcardJson.getStatusCode(message);

                    if (response != 0) {
                        dispatchResult(3, response, false);
                        state = 5;
                        break;
                    }

                    // A null list skips enabling; otherwise all parsed cards must enable, or
                    // status 4 is sent.
                    if (vcards != null && !vdb.enableCards(vcards)) {
                        dispatchResult(3, 4, false);
                        state = 5;
                        break;
                    }

                    dispatchResult(3, 0, false);
                    state = 5;
                }
                break;
                // State is not advanced here, so a further reply would run this step again. Unlike
                // mode 0, the registration flag is set whatever the status, and a non-zero status
                // first removes the secure parsed cards.
                case 5: {
                    byte[] decryptedBytes = decryptPayload(msg);

                    if (!Arrays.equals(CryptoUtil.hash(decryptedBytes), SecurityUtils.hexToBytes(VcardJson.getDataHash(msg)))) {
                        reportResult(11, 2, true);
                        releaseConfs();
                        clearSecrets();
                        break;
                    }

                    String decr = "";
                    try {
                        decr = new String(decryptedBytes, "US-ASCII");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }

                    int response = VcardJson.getStatusCode(decr);

                    if (response != 0) {
                        releaseConfs();
                    }

                    reportResult(response, 2, true);
                    clearSecrets();
                    refreshRegistration();
                }
            }
        }
    }

    /**
     * Clears sessionActive, after an optional card refresh, and maps response and app to the end
     * code. Any non-zero response is sent as is. A zero response becomes -1 for app 0, -3 for app
     * 2 and -2 for app -2, and stays 0 for app 1.
     */
    private void reportResult(int response, int app, boolean doRefresh) {
        if (doRefresh) {
            VcardDatabase.getInstance(context).refreshCards();
        }

        sessionActive = false;

        if (app == -2) {
            if (response == 0) {
                VcardOnlineNotifier.notifyVcardDownloadEnd(context, -2);
            } else {
                VcardOnlineNotifier.notifyVcardDownloadEnd(context, response);
            }
        } else if (response == 0 && app == 0) {
            VcardOnlineNotifier.notifyVcardDownloadEnd(context, -1);
        } else if (response == 0 && app == 2) {
            VcardOnlineNotifier.notifyVcardDownloadEnd(context, -3);
        } else {
            VcardOnlineNotifier.notifyVcardDownloadEnd(context, response);
        }
    }

    /**
     * The reply body is Base64 ciphertext with a hex IV. Requests are encrypted with the same
     * padding suffix, so the server must pad the same way.
     */
    private byte[] decryptPayload(String msg) {
        String dataToDecrypt = VcardJson.getData(msg);
        String ivString = VcardJson.getIV(msg);
        byte[] dataToDecryptBytes = Base64.decode(dataToDecrypt, Base64.DEFAULT);
        return CryptoUtil.decrypt(sessionKey, dataToDecryptBytes, SecurityUtils.hexToBytes(ivString), "/ISO10126Padding");
    }

    /**
     * Hashes the shared secret computed from the server's public value and keeps the first 16
     * bytes of the hash as the key, so the hash must be at least 16 bytes long. A null hash leaves
     * the previous key in place.
     */
    private void deriveSessionKey(String msg) {
        byte[] serverPublicValue = SecurityUtils.hexToBytes(VcardJson.getPublicKey(msg));
        byte[] seed = CryptoUtil.hash(handshake.computeSharedSecret(serverPublicValue));

        if (seed != null) {
            // copy first 16 bytes as aes key
            System.arraycopy(seed, 0, sessionKey, 0, 16);
        }
    }

    static void setSessionActive(boolean active) {
        sessionActive = active;
    }

    private void persistConf(VcardDatabase vdb) {
        vdb.setPendingUuid(confName);
    }

    /**
     * Task 1 sends the hello, 2 an encrypted status as a registration request, and 3 an encrypted
     * status with token as a status check. Any other task sends nothing. forceSend matters only
     * for task 3.
     */
    private void dispatchResult(int task, int response, boolean forceSend) {
        switch (task) {
            case 1:
                currentTask.requestActivation(buildHello());
                break;

            case 2:
                currentTask.requestRegistration(buildStatusPayload(response));
                break;

            case 3:
                currentTask.requestStatusCheck(buildEncryptedRequest(response, forceSend));
                break;
        }
    }

    /**
     * The plaintext hash and a new random IV travel with the ciphertext so the server can check
     * the decrypted status. getBytes uses the platform default charset, while replies are decoded
     * as US-ASCII.
     */
    private String buildStatusPayload(int response) {
        String msg = VcardJson.buildStatusCodeResponse(response);
        String msgHash = SecurityUtils.bytesToHexString(CryptoUtil.hash(msg.getBytes()), false);
        String randomIV = SecurityUtils.randomHexString(16);
        byte[] bytes = CryptoUtil.encrypt(sessionKey, msg.getBytes(), SecurityUtils.hexToBytes(randomIV),"/ISO10126Padding");
        return VcardJson.buildDataPacketRequest(confName, Base64.encodeToString(bytes, Base64.DEFAULT), randomIV, msgHash, mode);
    }

    /**
     * Builds the step-two request from the stored token. It adds the first CSN card's data only
     * when isMatched is true, then hashes, encrypts and wraps the result as buildStatusPayload
     * does.
     */
    private String buildEncryptedRequest(int response, boolean isMatched) {
        String token = PrefsStore.getToken(context);
        String data;

        if (isMatched)
            data = VcardJson.buildStatusTokenResponse(response, token, findActiveCardData());
        else
            data = VcardJson.buildStatusTokenResponse(response, token, "");

        String hash = SecurityUtils.bytesToHexString(CryptoUtil.hash(data.getBytes()), false);
        String iv = SecurityUtils.randomHexString(16);
        byte[] encrypted = CryptoUtil.encrypt(sessionKey, data.getBytes(), SecurityUtils.hexToBytes(iv),"/ISO10126Padding");
        return VcardJson.buildTransferDataRequest(confName, Base64.encodeToString(encrypted, Base64.DEFAULT), iv, hash, mode);
    }

    /**
     * Removes the card parsed in mode 0 by its confName; does nothing without a database or a
     * parsed card.
     */
    void releaseCurrentCard() {
        VcardDatabase vdb = VcardDatabase.getInstance(context);
        if (vdb == null || currentCard == null) {
            return;
        }

        vdb.removeNonActiveCard(currentCard.getConfName());
    }

}
