/*
 * Runs one Bluetooth LE scan for reader tags that match a device name and service UUID, keeps a
 * list of them, and picks a tag together with the cards it accepts. Scan results are posted to a
 * private looper thread, parsed by handleAdvertisement and merged by updateDevice, which runs an
 * automatic selection pass on every repeat sighting. Touch requests and explicit card requests
 * search the same list under the same lock. A successful selection stores the tag's address, stops
 * accepting results and dispatches a detection event. sendCards then checks visitor cards, locally
 * or against a server time, fills the shared BleCardSession and opens the GATT connection.
 */
package com.evrivo.developmentkit;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelUuid;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;


/**
 * Process-wide singleton; the context and ArcBlue from the first getInstance call are kept for its
 * whole life.
 */
final class ScanController {
    // service UUID list entry expected in the advertisement (0x5301, little endian)
    private static final byte[] flagPattern = {1, 83};

    /**
     * Serialises advertisement handling on the looper thread with sendTouchCards and
     * sendCardToDevice, which all read and write devices and selectedDevice.
     */
    private volatile Object lock = new Object();
    /**
     * Kept sorted by filtered RSSI, strongest first, before each automatic selection pass, so
     * every find method tries closer tags first.
     */
    private List<BleTag> devices = new ArrayList<>();
    private Context context;
    private volatile boolean scanning = false;


    /**
     * Results are dropped while false; it is cleared after a detection is dispatched and set again
     * by startScan, startOrResume or a failed send.
     */
    private volatile boolean accepting = false;
    /**
     * Set while a selection runs; on a successful selection it stays set until sendCards fails or
     * startCardSession finishes, so new results are dropped in between.
     */
    private volatile boolean busy = false;


    /**
     * Throttles showErrorToast to one toast per 2000 ms; showCardToast keeps its own separate
     * timestamp.
     */
    protected long lastToastTime = 0;
    private long lastErrorToastTime = 0;

    /**
     * Address of the last tag a detection was dispatched for; selecting the same address again is
     * refused with 10 unless connector.isReadAllowed().
     */
    private volatile String lastDeviceKey;

    /**
     * Read each time startScan builds its ScanSettings, so a change only applies after the scan is
     * restarted, which useBalancedScan and useLowPowerScan do.
     */
    private int scanMode = 1; // balanced scan mode
    private ArcBlue blue;
    private static ScanController instance;
    private BluetoothAdapter bluetoothAdapter;
    private BluetoothLeScanner leScanner;
    private ScanSettings scanSettings;
    private List<ScanFilter> scanFilters;
    BleCardSession connector;
    private BleTag selectedDevice;
    private ScanCallback scanCallback = new ScanCallback() {
        // Started in the initializer, so the looper exists as soon as the singleton's fields are
        // built.
        private ScanLooperThread looper = new ScanLooperThread();

        {
            looper.start();
        }

        @Override
        public void onScanFailed(int errorCode) {
            super.onScanFailed(errorCode);
        }

        @Override
        public void onScanResult(int callbackType, final ScanResult result) {
            // Cheap check on the Bluetooth callback thread; it is repeated on the looper because
            // the flags can change between post and run.
            if (!accepting || busy) return;
            Handler requestHandler = looper.handler;
            // The handler is created inside the thread's run, so results that arrive before the
            // looper is ready are dropped.
            if (requestHandler == null) return;

            requestHandler.post(new Runnable() {
                @Override
                public void run() {
                    synchronized (lock) {
                        if (!accepting || busy) return;
                        // instance is this same singleton; running under lock keeps list updates
                        // and selection from overlapping touch or card requests.
                        instance.handleAdvertisement(result.getDevice(), result.getRssi(), result.getScanRecord().getBytes());
                    }
                }
            });
        }
    };
    private Handler delayHandler;
    /**
     * Runs after the delay set by scheduleDelayedStop; it forces the connector to disconnect and
     * does not stop the scan itself.
     */
    private Runnable stopScanTask = new Runnable() {

        @Override
        public void run() {
            connector.disconnectNow(false);
        }
    };

    private ScanController(Context context, ArcBlue api) {
        this.context = context;
        this.blue = api;
        connector = BleCardSession.getInstance(context, api, this, api.getCardStore());
        initScanner();
        // On API 23 and lower, scanning begins in balanced mode with a 30 s fallback to low power,
        // and each accepted advertisement restarts that timer.
        if (Build.VERSION.SDK_INT <= 23) {
            scheduleScanTimeout();
        }
        // If ArcBlue is not ready yet, the scan has to be started later through startScan or
        // startOrResume.
        if (api.isReady()) startScan();
    }

    /**
     * Lazily created and not synchronized; arguments from later calls are ignored once the
     * instance exists.
     */
    static ScanController getInstance(Context context, ArcBlue blue) {
        if (instance == null) {
            instance = new ScanController(context, blue);
        }
        return instance;
    }

    private Handler timeoutHandler;
    private Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            // The scan mode is left alone while the connector is connected or busy, so an open
            // session is not disturbed.
            if (isConnectorReady() || isGattConnected()) return; // not disturb when connected
            useLowPowerScan();
        }
    };

    // switches to balanced scan mode and falls back to low-power mode after 30 seconds
    private void scheduleScanTimeout() {
        // Cancel-then-post keeps at most one pending timeout; for example, advertisements every 5
        // s keep pushing it back, and only 30 s without one switches to low power.
        if (timeoutHandler == null)
            timeoutHandler = new Handler(context.getMainLooper());
        useBalancedScan();
        cancelScanTimeout();
        timeoutHandler.postDelayed(timeoutTask, 30 * 1000);

    }

    private void cancelScanTimeout() {
        try {
            timeoutHandler.removeCallbacks(timeoutTask);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void useLowPowerScan() {
        // The scan is restarted only when the mode really changes and a scan is running;
        // stopScanning clears accepting and startScan sets it again.
        if (scanMode != 0) {
            scanMode = 0; // low-power scan mode
            if (isScanning()) {
                stopScanning();
                startScan();
            }
        }
    }

    private void sortDevices() {
        if (devices == null || devices.size() == 0) return;
        // Descending by filtered RSSI: device1 at -70 and device2 at -50 give -50 - (-70) = 20, so
        // device1 sorts after device2.
        Collections.sort(devices, new Comparator<BleTag>() {
            @Override
            public int compare(BleTag device1, BleTag device2) {
                int rssi2 = device2.getFilteredRssi(context);
                int rssi1 = device1.getFilteredRssi(context);
                return rssi2 - rssi1;
            }
        });
    }

    private void stopAccepting() {
        accepting = false;
    }

    /**
     * Does nothing without permission or with Bluetooth off; it does not touch the scanning or
     * accepting flags, which stopScanning clears first.
     */
    private void stopScan() {
        if (!DeviceHelper.hasBluetoothPermission(context)) return;
        if (!isBluetoothEnabled()) return;

        if (leScanner == null || bluetoothAdapter == null) {
            initScanner();
        }

        if (leScanner == null || bluetoothAdapter == null) return;
        try {
            leScanner.stopScan(scanCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns 81 when the reporting flag is stored, or when job 380 is not pending and the last
     * data update is more than one hour old; otherwise returns 0.
     */
    private int checkDeviceStatus() {
        if (PrefsStore.loadReporting(context))
            return 81;
        if (!SecurityUtils.isJobPending(context, 380)) {
            String now = SecurityUtils.currentTimestampUtc();
            String lastDataUpdate = PrefsStore.getLastUpdated(context);
            // The first 23 characters of the stored timestamp are read as UTC, so the stored value
            // must hold at least that many.
            long diff = SecurityUtils.timeDifferenceMillis(lastDataUpdate.substring(0, 23) + "+0000", now);
            // Strictly greater: 3,600,001 ms returns 81, while exactly 3,600,000 ms still counts
            // as current.
            if (diff > 1 * 60 * 60 * 1000)
                return 81;
        }
        return 0;

    }


    /**
     * Automatic pass for tags in strict range, dispatching with trigger 4. Checks run in a fixed
     * order: no tag 6, ineligible 1, repeat address 10, no cards 50.
     */
    private int sendFirstCards() {
        setBusy(true);
        // The search also sets selectedDevice, to the last range-matching tag when no cards were
        // found, so the error checks below judge that tag.
        List<Vcard> cardSearch = findFirstCards();
        if (selectedDevice == null) {
            setBusy(false);
            return 6;
        }
        if (!isSelectedEligible()) {
            setBusy(false);
            return 1;
        }
        if (selectedDevice.getAddress().equals(lastDeviceKey) && !connector.isReadAllowed()) {
            setBusy(false);
            return 10;
        }
        if (cardSearch == null || cardSearch.size() == 0) {
            setBusy(false);
            return 50;
        }

        // The address is recorded and accepting stopped before the event goes out; busy stays set
        // for the follow-up sendCards call.
        lastDeviceKey = selectedDevice.getAddress();
        connector.requestDisconnect();
        stopAccepting();
        AuthEventDispatcher.notifyDetected(context, cardSearch, 4);
        return 5;
    }

    /**
     * Same flow as sendFirstCards, but it uses the RSSI range test, asks the card store with
     * false, and dispatches with trigger 2.
     */
    private int sendCardsInRange() {
        setBusy(true);
        List<Vcard> cardSearch = findCardsInRange();
        if (selectedDevice == null) {
            setBusy(false);
            return 6;
        }
        if (!isSelectedEligible()) {
            setBusy(false);
            return 1;
        }
        if (selectedDevice.getAddress().equals(lastDeviceKey) && !connector.isReadAllowed()) {
            setBusy(false);
            return 10;
        }
        if (cardSearch == null || cardSearch.size() == 0) {
            setBusy(false);
            return 50;
        }

        lastDeviceKey = selectedDevice.getAddress();
        connector.requestDisconnect();
        stopAccepting();
        AuthEventDispatcher.notifyDetected(context, cardSearch, 2);
        return 5;
    }

    /**
     * Same flow as sendFirstCards, but it uses the isNear test and dispatches with trigger 3.
     */
    private int sendCardsByDistance() {
        setBusy(true);
        List<Vcard> cardSearch = findCardsByDistance();
        if (selectedDevice == null) {
            setBusy(false);
            return 6;
        }
        if (!isSelectedEligible()) {
            setBusy(false);
            return 1;
        }
        if (selectedDevice.getAddress().equals(lastDeviceKey) && !connector.isReadAllowed()) {
            setBusy(false);
            return 10;
        }

        if (cardSearch == null || cardSearch.size() == 0) {
            setBusy(false);
            return 50;
        }

        lastDeviceKey = selectedDevice.getAddress();
        connector.requestDisconnect();
        stopAccepting();
        AuthEventDispatcher.notifyDetected(context, cardSearch, 3);
        return 5;

    }


    /**
     * The first failing check decides the code: scan not ready 12, empty list 7, connector
     * connected or busy 18, writes disallowed or ArcBlue disabled 10, active tap service 15.
     */
    private int checkState() {
        if (!isScanReady()) {
            return 12;
        }
        if (devices.size() == 0) {
            return 7;
        }

        if (connector.isConnected() || connector.isBusy())
            return 18;

        if (!connector.isWriteAllowed() || !ArcBlue.isEnabled()) return 10;

        TaptapService taptap = TaptapService.getInstance();
        if (taptap != null && taptap.isTaptapActive())
            return 15;

        return 0;
    }

    private void enableConnector() {
        connector.beginSession(true);
    }

    void cancelDelayedStop() {
        try {
            delayHandler.removeCallbacks(stopScanTask);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private List<Vcard> findFirstCards() {
        // Reset first so a failed search never leaves an earlier selection behind.
        selectedDevice = null;
        for (BleTag d : devices) {
            if (!d.isLongFormat()) continue;
            if (!d.isInRangeStrict()) continue;
            selectedDevice = d;
            List<Vcard> filteredCards = blue.getCardStore().getCardsForRequest(d, true);
            if (filteredCards != null && filteredCards.size() > 0) {
                // Only a tag with cards is stored as a clone, so later sample changes in the list
                // don't alter the session's tag.
                selectedDevice = d.clone();
                return filteredCards;
            }
        }
        return null;
    }


    private List<Vcard> findCardsInRange() {
        selectedDevice = null;
        for (BleTag d : devices) {
            if (!d.isLongFormat()) continue;
            // The only search that passes false to getCardsForRequest.
            if (!d.isInRangeWithRssi(context)) continue;
            selectedDevice = d;
            List<Vcard> filteredCards = blue.getCardStore().getCardsForRequest(d, false);
            if (filteredCards != null && filteredCards.size() > 0) {
                selectedDevice = d.clone();
                return filteredCards;
            }
        }
        return null;
    }

    private List<Vcard> findCardsByDistance() {
        selectedDevice = null;
        for (BleTag d : devices) {
            if (!d.isLongFormat()) continue;
            if (!d.isNear(context)) continue;
            selectedDevice = d;
            List<Vcard> filteredCards = blue.getCardStore().getCardsForRequest(d, true);
            if (filteredCards != null && filteredCards.size() > 0) {
                selectedDevice = d.clone();
                return filteredCards;
            }
        }
        return null;
    }


    private List<Vcard> findCardsForTouch() {
        // Unlike the other searches, a tag without cards is never selected, so with no cards at
        // all sendTouchCards returns 6.
        selectedDevice = null;
        for (BleTag d : devices) {
            if (!d.isLongFormat()) continue;
            // A tag qualifies when it is usable or its sample buffer is full; a full buffer is
            // refused later with 10.
            if (!d.isUsable(context) && !d.sampleFull) continue;
            List<Vcard> filteredCards = blue.getCardStore().getCardsForRequest(d, true);
            if (filteredCards != null && filteredCards.size() > 0) {
                selectedDevice = d.clone();
                return filteredCards;
            }
        }
        return null;
    }


    private void initScanner() {
        // The filter lists are built only once, together with the scanner; startScan rebuilds the
        // settings anyway so the current scanMode applies.
        if (bluetoothAdapter == null) {
            bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        }
        if (leScanner == null) {
            leScanner = bluetoothAdapter.getBluetoothLeScanner();
            scanSettings = new ScanSettings.Builder()
                    .setScanMode(scanMode)   // SCAN_MODE_BALANCED   SCAN_MODE_LOW_POWER   SCAN_MODE_LOW_LATENCY
                    .build();

            // A single filter that requires both the fixed device name and the service UUID, so
            // only advertisements carrying both reach the callback.
            scanFilters = new ArrayList<>();
            final ScanFilter.Builder bluetoothLeScanFilter = new ScanFilter.Builder();
            String deviceNameACR125 = "ARCblue";
            bluetoothLeScanFilter.setDeviceName(deviceNameACR125);
            String acr125ServiceUUID = "00005301-0000-1000-8000-00805f9b34fb";
            ParcelUuid parcelUUID = ParcelUuid.fromString(acr125ServiceUUID);
            bluetoothLeScanFilter.setServiceUuid(parcelUUID);
            scanFilters.add(bluetoothLeScanFilter.build());
        }
    }

    private boolean isScanReady() {
        if (bluetoothAdapter == null) return false;

        // Uses the local scanning flag, so a scan the stack has dropped still counts as ready.
        return (bluetoothAdapter.isEnabled() && scanning);
    }

    private boolean isBluetoothEnabled() {
        if (bluetoothAdapter == null) return false;
        return bluetoothAdapter.isEnabled();
    }

    /**
     * Checks in order: no permission 8, Bluetooth off 9, ArcBlue not ready 13, no scanner 14,
     * already scanning 19; 0 once the scan is started.
     */
    int startScan() {
        if (!DeviceHelper.hasBluetoothPermission(context))
            return 8;
        if (!isBluetoothEnabled())
            return 9;

        if (!blue.isReady())
            return 13;

        if (leScanner == null || bluetoothAdapter == null) initScanner();

        if (leScanner == null || bluetoothAdapter == null)
            return 14;

        if (isScanning()) return 19;

        scanSettings = new ScanSettings.Builder()
                .setScanMode(scanMode)   // SCAN_MODE_BALANCED   SCAN_MODE_LOW_POWER   SCAN_MODE_LOW_LATENCY
                .build();
        leScanner.startScan(
                scanFilters,
                scanSettings,
                scanCallback
        );
        // Both flags are set only after startScan returns without throwing.
        scanning = true;
        accepting = true;

        return 0;
    }


    void startOrResume() {
        // A running scan is not restarted; only result acceptance is switched back on.
        if (!isScanning())
            startScan();
        else accepting = true;
    }


    void stopScanning() {
        // Flags are cleared before stopScan so queued results are dropped on the looper even when
        // stopScan returns early.
        scanning = false;
        accepting = false;
        stopScan();
    }

    /**
     * Accepts an advertisement only when it has both a valid manufacturer record and a
     * service-list record equal to flagPattern; a record of either type that doesn't match drops
     * the whole advertisement.
     */
    private void handleAdvertisement(BluetoothDevice device, int rssi, byte[] scanRecord) {
        try {
            boolean hasHeader = false;
            boolean hasFlagPattern = false;
            byte[] payload = null;
            List<TlvRecord> recordAd = RecordParser.getInstance().parse(scanRecord);
            for (TlvRecord d : recordAd) {
                if (d.getTag() == 255) {
                    // manufacturer data: 12 bytes starting with 0xBC 0x51
                    if (d.getPayload() == null || d.getPayload().length != 12)
                        return;
                    int byte0 = d.getPayload()[0];
                    int byte1 = d.getPayload()[1];
                    // Java bytes are signed: 0xBC is read as -68, and adding 256 gives 188 for the
                    // comparison.
                    if (byte0 < 0) byte0 += 256;
                    if (byte1 < 0) byte1 += 256;
                    if (byte0 != 0xBC || byte1 != 0x51)
                        return;
                    // Keeps the manufacturer bytes that follow the two header bytes as the tag
                    // payload.
                    payload = SecurityUtils.copyRange(d.getPayload(), 2, 10);
                    hasHeader = true;
                } else if (d.getTag() == 3) {
                    if (!SecurityUtils.bytesEqual(d.getPayload(), flagPattern)) return;
                    hasFlagPattern = true;
                }

            }
            if (!hasHeader || !hasFlagPattern) return;
            if (Build.VERSION.SDK_INT <= 23) {
                scheduleScanTimeout();
            }
            // Any exception thrown while parsing or updating is swallowed, so a malformed
            // advertisement is simply ignored.
            updateDevice(device, rssi, payload);

        } catch (Exception e) {
        }
    }

    protected void useBalancedScan() {
        // Mirror of useLowPowerScan: the scan is restarted only when the mode changes while a scan
        // is running.
        if (scanMode != 1) {
            scanMode = 1; // balanced scan mode
            if (isScanning()) {
                stopScanning();
                startScan();
            }
        }
    }


    private boolean isSelectedEligible() {
        // Types 2 and 3 need revision 5 or more and type 4 needs revision 12 or more, each with a
        // third byte of at least 1; any other type fails. Example: type 4 at revision 11 is
        // refused.
        if (selectedDevice.getTagType() == 2) {
            if (selectedDevice.getRevision() < 5 || selectedDevice.getThirdByte() < 1)
                return false;
            else return true;
        } else if (selectedDevice.getTagType() == 3) {
            if (selectedDevice.getRevision() < 5 || selectedDevice.getThirdByte() < 1)
                return false;
            else return true;
        } else if (selectedDevice.getTagType() == 4) {
            if (selectedDevice.getRevision() < 12 || selectedDevice.getThirdByte() < 1)
                return false;
            else return true;
        }
        return false;
    }

    /**
     * Entry point after a detection event. Any result other than 5 or 85 clears the pending
     * request and busy and resumes accepting results; 85 means a server time request was queued,
     * and that request continues the session itself.
     */
    int sendCards(List<Vcard> cards, int trigger) {
        int result = startCardSession(cards, trigger, false);
        if (result != 5 && result != 85) {
            connector.clearPending();
            setBusy(false);
            accepting = true;
        }
        return result;
    }

    private int startCardSession(List<Vcard> cards, int trigger, boolean serverTimeChecked) {
        // selectedDevice is the clone stored by the last successful selection; without one the
        // session can't start.
        if (selectedDevice == null) {
            connector.clearPending();
            setBusy(false);
            accepting = true;
            return -1;
        }
        // inactive visitor cards are re-checked against the server time first
        if (!serverTimeChecked && hasInactiveVisitorCards(cards) && SecurityUtils.isNetworkAvailable(context)) {
            checkVisitorsOnServer(cards, trigger);
            return 85;
        }
        if (hasVisitorCards(cards)) {
            // checkVisitorCards may remove cards from the list in place, so the session below gets
            // the reduced list.
            int result = checkVisitorCards(cards, trigger);
            if (result != 5) return result;
        }

        // Triggers 5 and 1 come from sendTouchCards and sendCardToDevice; only the automatic
        // triggers vibrate.
        if (trigger != 5 && trigger != 1)
            DeviceHelper.vibrateShort(context);
        enableConnector();
        // A new session record is built for every call, replacing any earlier one on the
        // connector.
        connector.cardRecord = new SessionState2((byte) 1, 5000, 2000);
        SessionState2 record = connector.cardRecord;
        record.commandCode = 64;
        record.setVcards(cards);
        connector.cardRecord.trigger = trigger;
        if (connector.databaseHook == null)
            connector.databaseHook = blue.getCardStore();
        // Done before the connection is opened so that the key is ready when the session begins.
        blue.getCardStore().deriveKey(true);

        SeedHolder.init(context);

        connector.protocol = selectedDevice;
        connector.cardRecord.reader = selectedDevice;

        connector.deviceStore = new ElapsedTimer();
        connector.deviceStore.start();

        // Posted to the main looper; the four-argument connectGatt, where transport 2 is LE,
        // exists only from API 23.
        new Handler(context.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (Build.VERSION.SDK_INT >= 23) {
                    connector.protocol.getDevice().connectGatt(context, false, connector.gattCallback, 2);
                }
            }
        });
        // busy is cleared before the connection completes, while accepting stays false, so scan
        // results remain ignored.
        setBusy(false);
        return 5;
    }

    /**
     * Uses the first visitor card with a non-empty originating server; with none, the session
     * starts at once with local checks only.
     */
    private void checkVisitorsOnServer(final List<Vcard> cards, final int trigger) {
        // The time comes from the STid server that the visitor card was downloaded from (the
        // server name the app passed to downloadVcard); without one only the local checks apply.
        String server = null;
        for (Vcard card : cards) {
            if (card != null && card.isVisitor() && card.getOriginatingServer() != null && card.getOriginatingServer().length() > 0) {
                // Trailing slashes are stripped so the path joins with exactly one slash; a value
                // ending in two slashes loses both.
                server = card.getOriginatingServer().replaceAll("/+$", "");
                break;
            }
        }
        if (server == null) {
            startCardSession(cards, trigger, true);
            return;
        }
        // Method 0 is a Volley GET; both the success and the error listener continue with
        // serverTimeChecked true, so no second request is made.
        VolleyQueueHolder.getInstance(context).getRequestQueue()
                .add(new StringRequest(0, server + "/api/MobileUtil/GetServerCurrentTime",
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                if (response == null) return;
                                String serverTime = VcardJson.getCurrentDateTime(response);
                                // An empty parsed time leaves every card state unchanged.
                                if (serverTime.length() > 0) {
                                    VcardDatabase store = VcardDatabase.getInstance(context);
                                    for (int i = 0; i < cards.size(); i++) {
                                        Vcard card = cards.get(i);
                                        // Visitor cards that are valid at the server time are
                                        // stored with state 1 (active), so they are no longer
                                        // counted as inactive (state 0).
                                        if (card.isVisitor() && card.isValidAt(serverTime) && store != null) {
                                            // Stored by conf name and also set on the in-memory
                                            // card, so removeInactiveVisitorCards no longer drops
                                            // it in this same session.
                                            store.setCardState(card.getConfName(), 1);
                                            card.setState(1);
                                        }
                                    }
                                }
                                startCardSession(cards, trigger, true);
                            }
                        }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                startCardSession(cards, trigger, true);
                            }
                        }));
    }

    /**
     * Reports connector.isBusy(), while isConnectorReady reports connector.isConnected().
     */
    boolean isGattConnected() {
        return connector.isBusy();
    }

    boolean isConnectorReady() {
        return connector.isConnected();
    }

    private boolean hasVisitorCards(List <Vcard> cards) {
        for (Vcard cc: cards) {
            if (cc == null) continue;
            if (cc.isVisitor()) return true;
        }
        return false;
    }

    private boolean hasInactiveVisitorCards(List<Vcard> cards) {
        // State 0 is the inactive state, as set and tested in this class.
        for (Vcard cc : cards) {
            if (cc != null && cc.isVisitor() && cc.getState() == 0) return true;
        }
        return false;
    }

    // drops unusable visitor cards; returns 5 if cards are left, otherwise the error shown
    private int checkVisitorCards(List<Vcard> cards, int trigger) {
        // With a non-zero device status every visitor card is dropped; otherwise only those with
        // state 0. Example: online with only two inactive visitor cards gives 83, with one gives
        // 82, and offline gives 84 in both cases.
        if (checkDeviceStatus() != 0) {
            removeVisitorCards(cards);
            if (cards.isEmpty()) {
                showCardToast(trigger, 81);
                connector.clearPending();
                accepting = true;
                setBusy(false);
                return 81;
            }
        } else {
            int removed = removeInactiveVisitorCards(cards);
            if (cards.isEmpty()) {
                if (!SecurityUtils.isNetworkAvailable(context)) {
                    showCardToast(trigger, 84);
                    connector.clearPending();
                    accepting = true;
                    setBusy(false);
                    return 84;
                }
                if (removed > 1) {
                    showCardToast(trigger, 83);
                    connector.clearPending();
                    accepting = true;
                    setBusy(false);
                    return 83;
                }
                showCardToast(trigger, 82);
                connector.clearPending();
                accepting = true;
                setBusy(false);
                return 82;
            }
        }
        return 5;
    }

    private void removeVisitorCards(List<Vcard> cards) {
        // Iterates over a copy so that removing from the original list doesn't disturb the loop.
        for (Vcard cc : new ArrayList<>(cards)) {
            if (cc != null && cc.isVisitor()) {
                cards.remove(cc);
            }
        }
    }

    private int removeInactiveVisitorCards(List<Vcard> cards) {
        int removed = 0;
        for (Vcard cc : new ArrayList<>(cards)) {
            if (cc != null && cc.isVisitor() && cc.getState() == 0) {
                cards.remove(cc);
                removed++;
            }
        }
        return removed;
    }

    /**
     * checkState runs before taking the lock; the selection itself runs under the lock so it can't
     * interleave with advertisement handling.
     */
    int sendTouchCards() {
        int error = 0;
        if ((error = checkState()) != 0) return error;


        synchronized (lock) {
            setBusy(true);
            List<Vcard> cardSearch = findCardsForTouch();
            if (selectedDevice==null) {
                setBusy(false);
                return 6;
            }
            // A tag selected only because its sample buffer is full is refused here with 10.
            if (selectedDevice.sampleFull) {
                setBusy(false);
                return 10;
            }
            if (!isSelectedEligible()) {
                setBusy(false);
                return 1;
            }
            if (selectedDevice.getAddress().equals(lastDeviceKey) && !connector.isReadAllowed()) {
                setBusy(false);
                return 10;
            }

            if (cardSearch == null || cardSearch.size() == 0) {
                setBusy(false);
                return 50;
            }

            lastDeviceKey = selectedDevice.getAddress();
            connector.requestDisconnect();
            stopAccepting();
            AuthEventDispatcher.notifyDetected(context, cardSearch, 5);
            return 5;

        }
    }

    /**
     * Requests one card at a tag whose site code matches both the card and the site byte;
     * dispatches with trigger 1.
     */
    int sendCardToDevice(Vcard card, byte site) {
        int error = 0;
        if ((error = checkState()) != 0) return error;

        synchronized (lock) {
            setBusy(true);
            BleTag tag = findDeviceForCard(card, site);
            selectedDevice = tag;
            if (selectedDevice==null) {
                setBusy(false);
                return 6;
            }
            if (selectedDevice.sampleFull) {
                setBusy(false);
                return 10;
            }
            if (!isSelectedEligible()) {
                setBusy(false);
                return 1;
            }
            if (selectedDevice.getAddress().equals(lastDeviceKey) && !connector.isReadAllowed()) {
                setBusy(false);
                return 10;
            }

            // The stored card found by conf name is used rather than the given object, and 99 is
            // returned when none exists.
            Vcard cx = blue.getCardStore().findCardByConfName(card.getConfName());
            if (cx == null) {
                setBusy(false);
                return 99;
            }
            // 79 when the phone has no secure lock screen and the card requires unlocking to
            // authenticate.
            if (!SecurityUtils.isDeviceSecured(context) && cx.isScreenUnlockRequiredToAuth()) {
                setBusy(false);
                return 79;
            }
            List<Vcard> cardSearch = new ArrayList<>();
            cardSearch.add(cx);
            // The stored card's site code is checked again, since it can differ from the one the
            // tag was found with.
            if (selectedDevice.matchesSiteCode(cx)) {
                lastDeviceKey = selectedDevice.getAddress();
                connector.requestDisconnect();
                stopAccepting();
                AuthEventDispatcher.notifyDetected(context, cardSearch, 1);
                return 5;
            }

            setBusy(false);
            return 50;
        }
    }

    private BleTag findDeviceForCard(Vcard card, byte site) {
        selectedDevice = null;
        for (BleTag d : devices) {
            if (!d.isLongFormat()) continue;
            if (!d.matchesSiteCode(card)) continue;
            // A tag with a full sample buffer passes without a site match and is refused by the
            // caller with 10.
            if (!d.matchesSiteCode(site) && !d.sampleFull) continue;
            return d.clone();
        }
        return null;
    }


    boolean isScanning() {
        return scanning;
    }

    private void setBusy(boolean busy) {
        this.busy = busy;
    }

    private void updateDevice(BluetoothDevice device, int rssi, byte[] scanRecord) {
        // Tags are matched by hardware address; an existing entry is updated and a selection pass
        // runs.
        for (int i = 0; i < devices.size(); i++) {
            if (devices.get(i).getDevice().getAddress().equals(device.getAddress())) {
                devices.get(i).update(device, rssi, scanRecord);
                DeviceEventDispatcher.notifyUpdateDeviceFound(context, devices.get(i));
                runCardSelection();
                return;
            }
        }
        // A new tag is only added and announced; card selection first runs on its next
        // advertisement.
        devices.add(new BleTag(context, device, rssi, scanRecord, blue));
        DeviceEventDispatcher.notifyNewDeviceFound(context, devices.get(devices.size() - 1));
    }

    /**
     * Resets both the stored entry and the given tag, which may be a clone, and cancels a pending
     * delayed disconnect; a null tag only cancels the disconnect.
     */
    void resetDeviceSamples(BleTag tag) {
        if (tag != null) {
            for (BleTag d : devices) {
                if (d.getAddress().equals(tag.getAddress())) {
                    d.resetSamples();
                    break;
                }
            }
        }
        cancelDelayedStop();
        if (tag != null) tag.resetSamples();
    }

    void scheduleDelayedStop(int delay) {
        if (delayHandler == null) {
            delayHandler = new Handler(context.getMainLooper());
        }
        cancelDelayedStop();
        // Replaces any pending stop; the extra millisecond means a delay of 500 posts after 501
        // ms.
        delayHandler.postDelayed(stopScanTask, delay + 1);
    }

    private void runCardSelection() {
        int error = 0;
        // Returns early on any non-zero state, re-sorting only for 77.
        if ((error = checkState()) == 77) {
            sortDevices();
            return;
        } else if (error != 0) return;

        sortDevices();
        // Tries range, then distance, then strict range; a failed attempt may show a toast before
        // the next one. Example: 50 from the range search shows the no-site-code toast, unless one
        // was shown in the last 2 s, and the distance search runs next.
        if ((error = sendCardsInRange()) == 5 || error == 85) return;
        showErrorToast(2, error);
        if ((error = sendCardsByDistance()) == 5 || error == 85) return;
        showErrorToast(3, error);
        if ((error = sendFirstCards()) == 5 || error == 85) return;
        showErrorToast(4, error);
    }

    private void showErrorToast(int event, int error) {
        // Only codes 50 and 79 produce a toast, and the timestamp is updated only when one is
        // shown.
        if (System.currentTimeMillis() < lastToastTime + 2000) return;
        switch (error) {
            case 50:
                Toast.makeText(context, context.getResources().getString(R.string.toast_contact_NoSiteCode), Toast.LENGTH_SHORT).show();
                lastToastTime = System.currentTimeMillis();
                break;
            case 79:
                Toast.makeText(context, context.getResources().getString(R.string.toast_phone_not_secured), Toast.LENGTH_SHORT).show();
                lastToastTime = System.currentTimeMillis();
                break;
        }
    }

    private void showCardToast(int event, int error) {
        // When throttled it returns before the final line, so a touch event then leaves
        // toastInProgress unchanged.
        if (System.currentTimeMillis() < lastErrorToastTime + 2000) return;

        String toast = "";
        switch (error) {
            case 81:
                toast = context.getResources().getString(R.string.toast_revoke_defunct);
                Toast.makeText(context, toast, Toast.LENGTH_SHORT).show();
                lastErrorToastTime = System.currentTimeMillis();
                break;
            case 82:
                toast = context.getResources().getString(R.string.toast_card_inactive);
                Toast.makeText(context, toast, Toast.LENGTH_SHORT).show();
                lastErrorToastTime = System.currentTimeMillis();
                break;
            case 83:
                toast = context.getResources().getString(R.string.toast_cards_inactive);
                Toast.makeText(context, toast, Toast.LENGTH_SHORT).show();
                lastErrorToastTime = System.currentTimeMillis();
                break;
            case 84:
                toast = context.getResources().getString(R.string.toast_no_internet_visitor);
                Toast.makeText(context, toast, Toast.LENGTH_SHORT).show();
                lastErrorToastTime = System.currentTimeMillis();
                break;
            default:
                break;
        }
        if (event == 5) TaptapService.toastInProgress = false;
    }

    /**
     * Runs a Looper so scan results are handled one at a time, in order, away from the Bluetooth
     * callback thread.
     */
    private class ScanLooperThread extends Thread {
        public Handler handler;

        @Override
        public void run() {
            Looper.prepare();
            // Published only after Looper.prepare, so that the handler binds to this thread's
            // looper.
            handler = new Handler();
            Looper.loop();
        }
    }
}
