/*
 * Manages one BLE reader link: it connects through MobileBleManager, waits for service discovery,
 * and receives a source port. It then runs a TLS 1.2 client session over BLE packets and sends
 * HTTP-style API requests through it. Callbacks from the BLE manager drive a flag-based state
 * machine (connecting, servicesDiscovered, portReceived, handshakeComplete, requestPending), and
 * results are reported through ReaderDispatcher. A Handler, which must be set before connect or
 * any request, schedules the discovery timeout, the request timeout and retry tasks. RSSI readings
 * are smoothed and can trigger an automatic unlock with a hysteresis band.
 */
package com.norvevik.mobileaccesscore;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Handler;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLEngine;
import javax.net.ssl.SSLEngineResult;
import javax.net.ssl.SSLException;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.security.cert.X509Certificate;

import no.nordicsemi.android.ble.callback.FailCallback;

class ReaderConnection implements MobileBleManager.MobileBleManagerCallbacks {
    private Context context;
    ReaderDispatcher listener;
    MobileBleManager gattConnection;
    private KpiTracker stats;
    private Handler handler;
    private BleReaderManager.ReaderPolicy config;

    /**
     * Set when the reader acknowledges a command. connect() and leaving range clear it, and
     * isConnectable() reports its inverse.
     */
    private boolean disconnectRequested = false;
    /**
     * Stored and returned as given and never read inside this class.
     */
    private int state;
    /**
     * Set when the current request path contains "addOne" and cleared only on disconnect.
     */
    private boolean addOneRequest;
    // whether services have succesfully been discovered
    private boolean servicesDiscovered;
    // device is actively trying to connect
    boolean connecting;
    /**
     * True once the reader has sent its source port. It is cleared on disconnect.
     */
    private boolean portReceived;
    private boolean handshakeComplete;
    private FailCallback failCallback;
    /**
     * Latest non-zero raw RSSI. Zero means no reading yet, and the next non-zero reading seeds
     * smoothedRssi directly.
     */
    private int rssi;
    private double smoothedRssi;
    /**
     * -1 until setMtu is called, and mtuTimestamp is -1 for the same span.
     */
    private int mtu = -1;
    private long mtuTimestamp = -1;
    private boolean inRange;
    private long lastActivityTime;
    private boolean autoUnlock;
    private int unlockThreshold;
    /**
     * True after an automatic unlock fired, until the signal drops below the lower band or the
     * device disconnects.
     */
    private boolean unlocked;
    private boolean unlockEnabled = false;
    /**
     * Last session id reported to the listener, used to drop repeats. -1 means none yet.
     */
    private int touchId = -1;
    /**
     * Counts consecutive qualifying RSSI readings. The unlock and lock checks share it, and a
     * range change resets it.
     */
    private int rssiCounter = 0;

    // the port of the reader to communicate to
    private int sourcePort = -1;

    // ssl engine for handling TLS
    private SSLEngine sslEngine;
    /**
     * Holds received ciphertext that has not been consumed yet, since a TLS record can arrive
     * split over several BLE payloads.
     */
    private ArrayList<Byte> tlsBuffer;

    // whether device is actively connected and has a pending possibility for finishing its api request
    boolean requestPending;
    // current pending api request
    int requestId;

    private Runnable servicesTimeoutTask;
    private Runnable requestTimeoutTask;
    private Runnable retryTask;

    /**
     * Field access and getReaderId() return the same value.
     */
    int readerId;
    private int errorCount;

    ReaderConnection(final Context context, ReaderDispatcher listener, BleReaderManager.ReaderPolicy policy, int id) {
        // All three tasks hold this connection, so removeCallbacks with the same instances cancels
        // them.
        servicesTimeoutTask = new DiscoveryTimeoutTask(this);
        requestTimeoutTask = new ApiTimeoutTask(this);
        retryTask = new DisconnectTask(this);

        requestId = -1;
        connecting = false;
        portReceived = false;
        handshakeComplete = false;
        addOneRequest = false;
        smoothedRssi = 0;
        rssi = 0;
        inRange = false;
        lastActivityTime = 0;
        errorCount = 0;
        autoUnlock = false;
        unlockThreshold = 0; // only used when auto unlock is enabled
        unlocked = false;    // for auto unlock

        // Only onServicesDiscovered sets this, and a disconnect clears it.
        servicesDiscovered = false; // set when connection it actually established
        requestPending = false;     // set when device is actively trying to make an api request
        this.readerId = id;

        this.context = context;
        this.listener = listener;
        this.config = policy;
        // Shared statistics singleton used for counting BLE events.
        stats = KpiTracker.getInstance();
    }

    @Override
    public void onError(BluetoothDevice device, String message, int errorCode) {
        OpenpathLogging.v("reader " + readerId + " error " + errorCode + " " + message);
        // Only error code 0x101 is counted, because && skips the increment for other codes. The
        // third such error (count reaches 3) and every later one post to the listener.
        // onServicesDiscovered resets the count.
        if (errorCode == 0x101 && ++errorCount > 2) {
            listener.postReaderConnected(this);
        }
    }

    /**
     * Starts a fresh TLS client session toward the reader and sends the first handshake record.
     * Later records are exchanged in onTlsDataReceived. Requires gattConnection and sourcePort
     * from onAccessResult. A missing SSLContext or an SSLException clears TLS state and schedules
     * a retry.
     */
    private void startTlsHandshake() {
        OpenpathLogging.d("reader " + readerId + " starting tls handshake");
        stats.recordBleReaderTls();

        try {
            handshakeComplete = false;
            tlsBuffer = new ArrayList<>();
            SSLContext sslContext = config.getSslContext();
            if(sslContext != null) {
                // Client sessions stay cached for 86400 seconds, one day.
                sslContext.getClientSessionContext().setSessionTimeout(86400);
                // The reader key is given as the peer host, together with port 443. getPeerHost()
                // later returns it for the certificate name check.
                sslEngine = sslContext.createSSLEngine(config.getReaderKey(readerId), 443);
                sslEngine.setEnabledProtocols(new String[]{"TLSv1.2"});
                sslEngine.setUseClientMode(true);
                sslEngine.beginHandshake();

                ByteBuffer applicationData = ByteBuffer.allocate(sslEngine.getSession().getApplicationBufferSize());
                ByteBuffer packetData = ByteBuffer.allocate(sslEngine.getSession().getPacketBufferSize());

                // While the handshake is starting, wrap consumes no application bytes and emits
                // the opening handshake message into packetData.
                SSLEngineResult result = sslEngine.wrap(applicationData, packetData);
                byte[] data = new byte[result.bytesProduced()];
                // Absolute get(i) copies the bytesProduced() bytes from the buffer start without
                // flipping it.
                for (int i = 0; i < result.bytesProduced(); i++) {
                    data[i] = packetData.get(i);
                }

                gattConnection.sendTlsData(sourcePort, data, this::logPartialWrite);
            } else {
                OpenpathLogging.e("ssl context is null");
                resetTlsState();
                scheduleRetry();
            }
        } catch (SSLException e) {
            OpenpathLogging.e("ssl exception", e);
            resetTlsState();
            scheduleRetry();
        }

    }

    int getReaderId() {
        return readerId;
    }

    /**
     * Returns true only when the range state actually changes. Leaving range also clears
     * disconnectRequested, so the reader becomes connectable again.
     */
    boolean setInRange(boolean inRange) {
        if (this.inRange != inRange) {
            String rangeChange = inRange ? " came into " : " went out of ";
            OpenpathLogging.d("reader " + readerId + rangeChange + "range");
            rssiCounter = 0;
            this.inRange = inRange;
            if (inRange) {
                listener.postReaderReady(this);
            } else {
                disconnectRequested = false;
                listener.postReaderLost(this);
            }
            return true;
        }
        return false;
    }

    int getState() {
        return state;
    }

    void setState(int state) {
        this.state = state;
    }

    int getRssi() {
        return rssi;
    }

    double getSmoothedRssi() {
        return smoothedRssi;
    }

    long getLastActivityTime() {
        return lastActivityTime;
    }

    /**
     * Returns -1 if no MTU was ever recorded. Otherwise it returns the milliseconds since the last
     * setMtu.
     */
    long getTimeSinceMtu() {
        if (mtuTimestamp == -1) {
            return -1;
        }
        return System.currentTimeMillis() - mtuTimestamp;
    }

    int getMtu() {
        return mtu;
    }

    void setMtu(int mtu) {
        this.mtu = mtu;
        mtuTimestamp = System.currentTimeMillis();
    }
    void setUnlockEnabled(boolean unlock) {
        this.unlockEnabled = unlock;
    }

    boolean isUnlockEnabled() {
        return this.unlockEnabled;
    }

    void setAutoUnlock(boolean autoUnlock, int threshold) {
        this.autoUnlock = autoUnlock;
        unlockThreshold = threshold;
    }

    boolean isAddOneRequest() {
        return addOneRequest;
    }

    boolean isInRange() {
        return inRange;
    }

    /**
     * Every call refreshes lastActivityTime, even a zero reading. Zero readings are otherwise
     * ignored.
     */
    void updateRssi(int rssi) {
        lastActivityTime = System.currentTimeMillis();
        if (rssi != 0) {
            if (this.rssi == 0) {
                smoothedRssi = rssi;
            } else {
                // The new reading has weight 0.9. For example, smoothed -70 with a reading of -60
                // gives -7 + -54 = -61.
                smoothedRssi = smoothedRssi * 0.1 + rssi * 0.9;
            }
            this.rssi = rssi;
            if (autoUnlock) {
                //unlock
                if (!unlocked) {
                    // The raw reading is compared, not the smoothed one. An unlock fires on the
                    // fourth consecutive reading above the threshold, because the counter must
                    // exceed 3.
                    if (rssi > unlockThreshold) {
                        if (++rssiCounter > 3) {
                            OpenpathLogging.d("reader " + readerId + " auto unlock rssi " + this.rssi);
                            rssiCounter = 0;
                            unlocked = true;
                            Random random = new Random();
                            // Masking the sign bit keeps the random action id non-negative.
                            int actionId = random.nextInt() & 0x7fffffff;
                            listener.postRssiChanged(this, actionId);
                        }
                    } else {
                        rssiCounter = 0;
                    }
                } else {
                    //lock
                    if (rssi < unlockThreshold - 15) {
                        if (++rssiCounter > 3) {
                            OpenpathLogging.d("reader " + readerId + " left auto unlock range rssi " + this.rssi);
                            rssiCounter = 0;
                            unlocked = false;
                        }
                    } else {
                        rssiCounter = 0;
                    }
                }
            }
        }
    }

    /**
     * Encrypts one request string as application data on the established session and sends the
     * resulting records to sourcePort. The string is turned into bytes with the platform default
     * charset. A missing engine or a wrap failure resets TLS state and schedules a retry.
     */
    private void sendTlsData(String data) {
        OpenpathLogging.v("reader " + readerId + " sending tls data");
        if(sslEngine != null) {
            ByteBuffer applicationData = ByteBuffer.allocate(sslEngine.getSession().getApplicationBufferSize());
            ByteBuffer packetData = ByteBuffer.allocate(sslEngine.getSession().getPacketBufferSize());
            ByteBuffer encryptData = ByteBuffer.wrap(data.getBytes());
            try {
                SSLEngineResult result = sslEngine.wrap(encryptData, packetData);
                byte[] encryptedData = new byte[result.bytesProduced()];
                for (int i = 0; i < result.bytesProduced(); i++) {
                    encryptedData[i] = packetData.get(i);
                }
                gattConnection.sendTlsData(sourcePort, encryptedData, this::logPartialWriteAck);
            } catch (SSLException e) {
                OpenpathLogging.e("reader " + readerId + " ssl exception", e);
                resetTlsState();
                scheduleRetry();
            }
        } else {
            OpenpathLogging.e("reader " + readerId + " ssl engine is null");
            resetTlsState();
            scheduleRetry();
        }
    }

    private void appendTlsBytes(byte[] bytes) {
        for (byte b : bytes) {
            tlsBuffer.add(b);
        }
    }

    private byte[] getTlsBytes() {
        byte[] bytes = new byte[tlsBuffer.size()];
        for (int i = 0; i < tlsBuffer.size(); i++) {
            bytes[i] = tlsBuffer.get(i);
        }
        return bytes;
    }

    /**
     * Removes len bytes from the front one at a time, keeping any partial record that follows.
     */
    private void consumeTlsBytes(int len) {
        for (int i = 0; i < len; i++) {
            tlsBuffer.remove(0);
        }
    }

    /**
     * Clearing sourcePort means payloads from the old port no longer match. portReceived is left
     * as is.
     */
    private void resetTlsState() {
        sslEngine = null;
        sourcePort = -1;
        handshakeComplete = false;
    }

    /**
     * Sends nothing while another request is pending, so only one request is in flight per reader.
     * The timeout in milliseconds restarts the request timeout task, and handler must already be
     * set. The response is matched to requestId in onTlsDataReceived.
     */
    void sendApiRequest(String path, HashMap<String, String> headers, String data, int id, int timeout) {
        if(!requestPending) {
            stats.recordBleRequest();
            if (path.contains("addOne")) {
                stats.recordBleSendToken();
                addOneRequest = true;
            }
            requestId = id;
            requestPending = true;

            // Builds an HTTP/1.1 POST with CRLF line endings. The reader key is the Host header,
            // and extra headers follow in HashMap iteration order.
            String requestData = "POST " + path + " HTTP/1.1\r\n" +
                    "Host: " + config.getReaderKey(readerId) + "\r\n" +
                    "User-Agent: " + config.getServerUrl() + "\r\n" +
                    "Accept: */*\r\n" +
                    "Content-Type: application/json\r\n" +
                    "Content-Length: " + data.length() + "\r\n";
            if (headers != null) {
                for (String key : headers.keySet()) {
                    requestData += key + ": " + headers.get(key) + "\r\n";
                }
            }
            // A blank line separates the headers from the JSON body.
            requestData += "\r\n" + data;

            handler.removeCallbacks(requestTimeoutTask);
            handler.postDelayed(requestTimeoutTask, timeout);

            OpenpathLogging.v("reader " + readerId + " api request " + requestId + ":");
            for (String s : requestData.split("\n")) {
                OpenpathLogging.v(s);
            }
            sendTlsData(requestData);
        }
    }

    /**
     * Ignores ids that do not match the pending request. Clearing requestPending makes any later
     * response for it be dropped.
     */
    void cancelApiRequest(int requestId) {
        if (requestPending && requestId == this.requestId) {
            OpenpathLogging.v("reader " + readerId + " api request " + this.requestId + " canceled");
            requestPending = false;
            this.requestId = -1;
        }
    }

    /**
     * Removing the task before posting leaves at most one retry queued.
     */
    void scheduleRetry() {
        handler.removeCallbacks(retryTask);
        handler.post(retryTask);
    }

    boolean isUsable() {
        // returns whether the connection is up but its services are not yet discovered
        return isConnected() && !servicesDiscovered;
    }

    boolean isAvailable() {
        // returns whether the connection can be used to make api requests to
        OpenpathLogging.v("reader " + readerId + " isAvailable = " + isConnected() + " && " + portReceived + " && " + handshakeComplete + " && !" + requestPending);
        // A request can be sent only when the link is up, the port is known, TLS is done and no
        // other request is in flight.
        return isConnected() && portReceived && handshakeComplete && !requestPending;
    }

    boolean isConnectable() {
        return !disconnectRequested;
    }

    boolean isConnected() {
        // returns whether the connection is still active
        if (!connecting && gattConnection != null) return true;
        return connecting;
    }

    void setHandler(Handler handler) {
        this.handler = handler;
    }

    /**
     * Creates a new manager for each attempt, with no auto-connect, a 10 s timeout and up to 3
     * retries. connecting is set after enqueue, so isConnected() is true right away.
     */
    void connect(BluetoothDevice device, FailCallback failCallback) {
        // connect to the device
        this.failCallback = failCallback;
        gattConnection = new MobileBleManager(context, handler);
        gattConnection.setGattCallbacks(this);
        disconnectRequested = false;
        gattConnection.connect(device)
                .useAutoConnect(false)
                .timeout(10000)
                .retry(3)
                .fail(this::onConnectFailed)
                .enqueue();

        connecting = true;
    }

    /**
     * Reports the failure first, then runs the usual disconnect cleanup so that flags and the
     * manager are cleared.
     */
    private void onConnectFailed(BluetoothDevice device, int status) {
        failCallback.onRequestFailed(device, status);
        onDeviceDisconnected(device);
    }

    @Override
    public void onDeviceConnected(BluetoothDevice device) {
        OpenpathLogging.v("reader " + readerId + " connected");
        // Starts the 10-second service discovery timeout, which onServicesDiscovered cancels.
        handler.postDelayed(servicesTimeoutTask, 10000);
    }

    @Override
    public void onDeviceConnecting(BluetoothDevice device) {

    }

    @Override
    public void onDeviceDisconnecting(BluetoothDevice device) {

    }

    /**
     * The null check makes repeat calls do nothing. sslEngine and handshakeComplete are kept, so a
     * later onAccessResult can see a session that was already finished.
     */
    @Override
    public void onDeviceDisconnected(BluetoothDevice device) {
        //prevent duplicate calls
        if (gattConnection != null) {
            stats.postStopBleReaderConnection();
            OpenpathLogging.d("reader " + readerId + " disconnected [name] = " + device.getName());
            try {
                gattConnection.close();
            } catch (Exception e) {
                OpenpathLogging.e("error while closing reader manager: " + e.getMessage());
            }

            gattConnection = null;
            connecting = false;
            requestPending = false;
            requestId = -1;
            handler.removeCallbacks(requestTimeoutTask);
            servicesDiscovered = false;
            portReceived = false;
            //resetting storage
            unlocked = false;
            addOneRequest = false;
        }
    }

    @Override
    public void onServicesDiscovered(BluetoothDevice device, boolean optionalServicesFound) {
        OpenpathLogging.v("reader " + readerId + " services discovered");
        handler.removeCallbacks(servicesTimeoutTask);
        servicesDiscovered = true;
        errorCount = 0;
    }

    @Override
    public void onDeviceReady(BluetoothDevice device) {

    }

    @Override
    public void onLinkLossOccurred(BluetoothDevice device) {

    }

    @Override
    public void onBondingRequired(BluetoothDevice device) {

    }

    @Override
    public void onBonded(BluetoothDevice device) {

    }

    @Override
    public void onBondingFailed(BluetoothDevice device) {

    }

    @Override
    public void onDeviceNotSupported(BluetoothDevice device) {

    }

    @Override
    public void onNotificationsEnabled(BluetoothDevice device) {
        OpenpathLogging.v("reader " + readerId + " notifications enabled");
    }

    @Override
    public void onMtuChanged(int mtu) {
        // The reader is asked for access only while no port has arrived yet. The retry count and
        // whether TLS already finished are passed along.
        if (isConnected()) {
            if (!portReceived) {
                OpenpathLogging.v("reader " + readerId + " recieved mtu size " + mtu);
                gattConnection.onAccessResult(config.getRetryCount(), handshakeComplete);
            }
        } else {
            OpenpathLogging.e("reader " + readerId + " got mtu response but is disconnected");
        }
    }

    /**
     * Stores the port the reader will use. If TLS is already done and touchValid is false, the
     * finished session is reported and no new handshake starts. Otherwise a full handshake starts
     * again.
     */
    @Override
    public void onAccessResult(int port, boolean touchValid) {
        if (isConnected()) {
            OpenpathLogging.v("reader " + readerId + " received source port " + port);
            sourcePort = port;
            portReceived = true;
            if (handshakeComplete && !touchValid) {
                // tls session already complete
                listener.postReaderDisconnected(this);
            } else {
                handshakeComplete = false;
                //send handshake
                startTlsHandshake();
            }
        } else {
            OpenpathLogging.e("reader " + readerId + " got handshake response but is disconnected");
        }
    }

    /**
     * Marks the reader as not connectable and queues the retry task.
     */
    @Override
    public void onCommandAcknowledged() {
        OpenpathLogging.d("reader " + readerId + " requested disconnect");
        disconnectRequested = true;
        scheduleRetry();
    }

    @Override
    public void onPayloadReceived(int port, byte[] payload) {
        if (isConnected()) {
            // Payloads from any other port, including any payload while sourcePort is -1, are
            // logged and dropped.
            if (port != sourcePort) {
                OpenpathLogging.v("reader " + readerId + " received data with missmatched source port " + port + " expected " + sourcePort);
            } else {
                onTlsDataReceived(payload);
            }
        } else {
            OpenpathLogging.e("reader " + readerId + " got tls data but is disconnected");
        }
    }

    @Override
    public void onSessionStarted(int id, boolean remote) {
        // only report a touch id once
        if (id != touchId) {
            OpenpathLogging.d("reader " + readerId + " touched " + (remote ? "direct" : "indirect"));
            touchId = id;
            listener.postSetting(this, id);
        }
    }

    /**
     * Drives both the handshake and response decryption. Received chunks are buffered and
     * unwrapped record by record. Handshake replies are sent back while the engine needs to wrap.
     * Once the handshake ends, the peer certificate name is checked and the first time completion
     * is reported. After that, decrypted text is delivered as the API response.
     */
    private void onTlsDataReceived(byte[] payload) {
        // handle the TLS response for api requests
        OpenpathLogging.v("reader " + readerId + " received partial data " + payload.length);
        appendTlsBytes(payload);
        lastActivityTime = System.currentTimeMillis();
        if (sslEngine != null) {
            try {
                ByteBuffer applicationData = ByteBuffer.allocate(sslEngine.getSession().getApplicationBufferSize());
                ByteBuffer packetData = ByteBuffer.allocate(sslEngine.getSession().getPacketBufferSize());

                SSLEngineResult result;
                do {
                    ByteBuffer packetBuffer = ByteBuffer.wrap(getTlsBytes());

                    result = sslEngine.unwrap(packetBuffer, packetData);
                    OpenpathLogging.v("reader " + readerId + " consumed " + result.bytesConsumed() + " bytes");
                    consumeTlsBytes(result.bytesConsumed());
                } while (tlsBuffer.size() > 0 && result.bytesConsumed() != 0);
                if (sslEngine.getHandshakeStatus() == SSLEngineResult.HandshakeStatus.NOT_HANDSHAKING) {
                    if (packetData.position() > 0) {
                        // Output from every record unwrapped in this batch is used. The charset
                        // is the platform default.
                        String str = new String(packetData.array(), 0, packetData.position());
                        int decryptedId = -1;
                        for (String s : str.split("\r\n")) {
                            if (s.startsWith("X-OP-Request-Id: ")) {
                                // The header value is parsed as a long and cast to int so it can
                                // be compared with requestId.
                                decryptedId = (int) Long.parseLong(s.replace("X-OP-Request-Id: ", ""));
                            }
                        }
                        OpenpathLogging.v("reader " + readerId + " received http response for request " + requestId + ":");
                        for (String s : str.split("\n")) {
                            OpenpathLogging.v(s);
                        }
                        // A response without the id header is accepted. One with a different id is
                        // dropped, and the request stays pending until its timeout.
                        if (requestPending && (decryptedId == -1 || decryptedId == requestId)) {
                            requestPending = false;
                            handler.removeCallbacks(requestTimeoutTask);
                            listener.postApiResponse(this, requestId, str);
                        }
                    }
                } else {
                    // Sends every handshake record the engine wants to produce before waiting for
                    // more input from the reader.
                    while (sslEngine.getHandshakeStatus() == SSLEngineResult.HandshakeStatus.NEED_WRAP) {
                        applicationData = ByteBuffer.allocate(0);
                        ByteBuffer writeBuffer = ByteBuffer.allocate(sslEngine.getSession().getPacketBufferSize());
                        result = sslEngine.wrap(applicationData, writeBuffer);
                        OpenpathLogging.v("reader " + readerId + " produced " + result.bytesProduced() + " bytes");
                        if (result.bytesProduced() > 0) {
                            byte[] data = new byte[result.bytesProduced()];
                            for (int i = 0; i < result.bytesProduced(); i++) {
                                data[i] = writeBuffer.get(i);
                            }
                            gattConnection.sendTlsData(sourcePort, data, this::logPartialWriteSent);
                        }
                    }
                }
                // Runs once per session, on the first batch after which the engine is no longer
                // handshaking.
                if (sslEngine.getHandshakeStatus() == SSLEngineResult.HandshakeStatus.NOT_HANDSHAKING && !handshakeComplete) {
                    // verify the hostname against the certificate's common name
                    X509Certificate[] certificates = sslEngine.getSession().getPeerCertificateChain();
                    String commonName = "";
                    // Takes the value after "=" in the CN field of the leaf certificate's subject.
                    // For example, "CN=abc,O=x" gives "abc". The name must equal the reader key
                    // given as peer host.
                    for (String s : certificates[0].getSubjectDN().getName().split(",")) {
                        if (s.toLowerCase().startsWith("cn=")) {
                            commonName = s.split("=")[1];
                        }
                    }
                    boolean verified = commonName.equals(sslEngine.getPeerHost());
                    if (!verified) {
                        OpenpathLogging.e("reader " + readerId + " hostname verification failed got \"" + commonName + "\" expected \"" + sslEngine.getPeerHost() + "\"");
                        throw new SSLPeerUnverifiedException("Hostname Verification Failed");
                    }
                    OpenpathLogging.d("reader " + readerId + " tls handshake complete");
                    // Set before posting, so the check above does not run again for this session.
                    handshakeComplete = true;
                    listener.postReaderDisconnected(this);
                }
            } catch (SSLException e) {
                OpenpathLogging.e("reader " + readerId + " ssl exception", e);
                resetTlsState();
                scheduleRetry();
            }
        } else {
            OpenpathLogging.e("reader " + readerId + " ssl engine is null");
            resetTlsState();
            scheduleRetry();
        }
    }

    //region Logging Utils
    private void logPartialWrite(BluetoothDevice bluetoothDevice, byte[] bytes, int i) {
        OpenpathLogging.v("reader " + readerId + " sent partial data " + bytes.length);
    }

    private void logPartialWriteAck(BluetoothDevice bluetoothDevice, byte[] bytes, int i) {
        OpenpathLogging.v("reader " + readerId + " sent partial data " + bytes.length);
    }

    private void logPartialWriteSent(BluetoothDevice bluetoothDevice, byte[] bytes, int i) {
        OpenpathLogging.v("reader " + readerId + " sent partial data " + bytes.length);
    }
    //endregion
}
