package com.evrivo.developmentkit;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Drives one card exchange over a BLE GATT link as a state machine in the state field. Connect
 * sets 0, then discovery moves to 1. The seed write moves to 3, then 4, and the key read to 5. The
 * MAC check leads to 6 or 10/12, or 13 for codes 0x40/0x41. Response blocks use 7, 8 and 9, and 11
 * is the final MAC check. 99 means reset or unknown.
 */
final class BleCardSession {

	// set by requestDisconnect, cleared when the link is closed
	private volatile boolean pending = false;

	// true while the BLE GATT link is active
	private volatile boolean wasConnected = false;

	// set by requestDisconnect and polled by the 10-second checkTask
	private static boolean disconnectRequested;

	// set by beginSession, cleared on connect and polled by the 10-second checkTask
	private static boolean timeoutExpired;

	// delays before reads and writes are allowed again
	private int resetDelayMs;
	private int retryDelayMs;

	// reconnect attempt counter
	private int reconnectAttempts = 0;

	// list of command IDs seen this session, for card refresh on disconnect
	private List<Integer> seenIds;

	// handshake state for the current command exchange (99 = unknown/reset)
	private int state = 99;

	// true while a disconnect request is pending
	boolean isBusy() {
		return pending;
	}
	
	// true for the full duration of the ble connection, from connect to disconnect
	boolean isConnected() {
		return wasConnected;
	}

	protected VcardDatabase databaseHook;

	private BleCardSession(Context ctx, ArcBlue devCtrl, ScanController ctrl, VcardDatabase dbHook) {
		context = ctx;
		blueDevice = devCtrl;
		eventListener = ctrl;
		databaseHook = dbHook;
		mainHandler =  new Handler(context.getMainLooper());
	}

	// BLE gateway
	private BluetoothGatt gattSession;

	// Store intermediate values
	BleTag protocol;
	SessionState2 cardRecord;
	ElapsedTimer deviceStore;

	// The is the static instance of the class
	private static BleCardSession instance;

	// true when the current command code is 0x40 or 0x41; only these
	// drive the tone and vibration feedback
	private boolean isCardTypeSpecial() {
		return cardRecord != null && (cardRecord.commandCode == (byte) 0x40 || cardRecord.commandCode == (byte) 0x41);
	}

	// receives the scan and disconnect notifications
	private ScanController eventListener;

	// owner of the card store
	private ArcBlue blueDevice;

	// Context used to call callbacks and various things
	private Context context;

	private Handler timerHandler = new Handler();
	
	private Runnable readTimeoutTask = new Runnable() {
		public void run() {
			readAllowed = true;
		}
	};

	private Runnable writeTimeoutTask = new Runnable() {
		public void run() {
			writeAllowed = true;
		}
	};
	
	// flags for the timer
	private volatile boolean readAllowed = true;
	private volatile boolean writeAllowed = true;

	// returns the shared instance
	static BleCardSession getInstance(Context ctx, ArcBlue devCtrl, ScanController ctrl, VcardDatabase dbHook) {
		if (instance == null) {
			instance = new BleCardSession(ctx, devCtrl, ctrl, dbHook);
		}

		return instance;
	}

	private boolean readWithRetry(BluetoothGatt gatt, BluetoothGattCharacteristic ch) {
		// At most three attempts. sleepMs(0) does not wait in any real sense between them.
		for (int attempt = 0; attempt < 3; attempt++) {
			if (gatt.readCharacteristic(ch)) {
				return true;
			}
			sleepMs(0);
		}
		return false;
	}

	private boolean writeWithRetry(BluetoothGatt gatt, byte[] payload) {
		// The seed, block and MAC frames all go to the 4301 characteristic. A missing
		// characteristic counts as a failed write.
		BluetoothGattCharacteristic ch = findBootCharacteristic(gatt);
		if (ch == null) {
			return false;
		}
		ch.setValue(payload);
		ch.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);
		for (int attempt = 0; attempt < 3; attempt++) {
			if (gatt.writeCharacteristic(ch)) {
				return true;
			}
			sleepMs(0);
		}
		return false;
	}

	void beginSession(boolean playerMode) {
		// Stays true until a connect arrives. checkTask uses it to decide whether to unblock reads
		// and writes.
		timeoutExpired = true;
		checkHandler.postDelayed(checkTask, 10000);
		state = 99;
		if (playerMode) {
			// In player mode, reads and writes stay blocked until the timers or checkTask allow
			// them again.
			readAllowed = false;
			writeAllowed = false;
		}
	}

	void disconnectNow(boolean force) {
		// calculate the timeout
		scheduleTimeouts(force);

		// reset state
		markUnknownState();

		// destroy the gatt object
		closeConnection(gattSession);
	}

	void requestDisconnect() {
		disconnectRequested = true;
		pending = true;
	}

	private void closeConnection(BluetoothGatt gatt) {
		// disconnect the gatt object
		try {
			gatt.disconnect();
		} catch (Exception e) {
			e.printStackTrace();
		}

		// close the gatt object
		try {
			gatt.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

		// update state
		if (wasConnected == true) {
			DeviceEventDispatcher.notifyDeviceDisconnect(context, protocol);
		}
		// The connected flag is passed on before it is cleared further down.
		CommandRouter.setState(context, wasConnected);
		
		// refresh the stored cards when any command was seen
		if (CommandHelper.anyValid(seenIds)) {
			blueDevice.getCardStore().refreshCards();
		}

		// release the reader database
		if (this.databaseHook != null) {
			this.databaseHook.closeDatabase(null);
		}

		TaptapService servRefer = TaptapService.getInstance();

		if (servRefer != null) {
			servRefer.securityCheckStart();
		}

		// reset the reconnect
		reconnectAttempts = 0;

		// start the release process
		releaseSession();

		// remove a request to disconnect
		disconnectRequested = false;
		// Both request flags are cleared together, so isBusy reports false after any close.
		pending = false;

		// reset the connect state
		wasConnected = false;

		// invoke any close handlers
		eventListener.resetDeviceSamples(protocol);
	}

	private BluetoothGattCharacteristic findCharacteristic(BluetoothGatt gatt, String uuidFragment) {
		for (BluetoothGattService svc : gatt.getServices()) {
			// Only services whose UUID contains 00005301 are searched. The first characteristic
			// whose UUID contains the fragment is returned.
			if (!svc.getUuid().toString().contains("00005301")) {
				continue;
			}
			for (BluetoothGattCharacteristic ch : svc.getCharacteristics()) {
				if (ch.getUuid().toString().contains(uuidFragment)) {
					return ch;
				}
			}
		}
		return null;
	}

	private BluetoothGattCharacteristic findBootCharacteristic(BluetoothGatt gatt) {
		return findCharacteristic(gatt, "00004301");
	}
	private BluetoothGattCharacteristic findAckCharacteristic(BluetoothGatt gatt) {
		return findCharacteristic(gatt, "00004302");
	}
	private BluetoothGattCharacteristic findNotifyCharacteristic(BluetoothGatt gatt) {
		return findCharacteristic(gatt, "00004303");
	}
	private BluetoothGattCharacteristic findDataCharacteristic(BluetoothGatt gatt) {
		return findCharacteristic(gatt, "00004304");
	}

	private void scheduleTimeouts(boolean retryPending) {

		int timeoutState = resetDelayMs;
		int timeoutRetry = retryDelayMs;

		// init the new schedule of tasks
		eventListener.cancelDelayedStop();
		timerHandler.removeCallbacks(readTimeoutTask);
		timerHandler.removeCallbacks(writeTimeoutTask);
		// Reads reopen after resetDelayMs and writes after retryDelayMs. Earlier timers are
		// removed first so only one pair is pending.
		timerHandler.postDelayed(readTimeoutTask, timeoutState);
		timerHandler.postDelayed(writeTimeoutTask, timeoutRetry);

	}

	private void loadTiming() {
		// calculate the timeout
		if (cardRecord != null) {

			// wait time
			resetDelayMs = cardRecord.getResponseTimeout();
	
			// retry interval
			retryDelayMs = cardRecord.getRetryInterval();

		} else {

			// idle wait time
			resetDelayMs = 3000;
	
			// idle retry interval
			retryDelayMs = 1000;

		}
	}

	private void markUnknownState() {
		state = 99;
	}

	void clearPending() {
		pending = false;
	}

	// Implements callback methods for GATT events that the app cares about. For example,
	// connection change and services discovered.
	final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
		@Override
		public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
			if (newState == BluetoothProfile.STATE_DISCONNECTED) {

				// reconnect only while the handshake has not started
				if (protocol == null || (state != 99 && state != 0 && state != 1)) {
					// proceed with usual disconnect logic
					if (cardRecord != null && cardRecord.status == 0 && wasConnected) {
						onConnectionFailed(gatt, true);
					} else {
						onConnectionFailed(gatt, false);
					}

				} else {

					// retry on error
					if (reconnectAttempts++ < 5) {

						// reinitialize the gatt cache on the final retry
						if (reconnectAttempts == 5) {
							refreshGattCache(gatt);
						}

						resetStateFlags();

						// The same callback object is reused, so the new link reenters this state
						// machine. autoConnect is false.
						protocol.getDevice().connectGatt(context, false, gattCallback);

					} else {

						// remember to set the error
						cardRecord.status = 21;

						onConnectionFailed(gatt, false);
					}
				}
			} else if (newState == BluetoothProfile.STATE_CONNECTED) {

				// set the connect state
				wasConnected = true;

				// reset timeout when connected
				timeoutExpired = false;

				resetStateFlags();

				// check the machine state
				if (state != 00) {

					// fail the check when the state is incorrect
					onConnectionFailed(gatt, false);
					return;

				} else {

					// start fresh
					state = 01;

					// load the opened device object
					gattSession = gatt;

					// Without a protocol the session cannot go on, so the new link is closed at
					// once.
					if (protocol == null) {
						closeConnection(gatt);
						return;
					}

					protocol.release();

					// The result arrives in onServicesDiscovered, which acts only while state is
					// still 1.
					gatt.discoverServices();

					DeviceEventDispatcher.notifyDeviceConnect(context, protocol);
					CommandRouter.resetState(context);
				}
			}
		}

		@Override
		public void onServicesDiscovered(BluetoothGatt gatt, int status) {

			if (status == BluetoothGatt.GATT_SUCCESS && state == 01) {

				// save the reference for disconnecting
				gattSession = gatt;

				// phase 1 state machine
				awaitingAck = false;
				seenIds = new ArrayList<Integer>();
				// Codes 0x40 and 0x41 start by writing the seed. Other codes first read the data
				// characteristic and move to state 2.
				if (cardRecord != null && isCardTypeSpecial()) {
					requestCardInfo(gatt);
					loadTiming();
				} else {
					BluetoothGattCharacteristic ch = findDataCharacteristic(gatt);
					scheduleRead(gatt, ch);
					state = 02;
				}
			}
		}

		@Override
		public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
			super.onCharacteristicChanged(gatt, characteristic);
		}


		@Override
		public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
			// Every write and read callback pushes the scan stop back by 3500 ms while traffic
			// continues.
			eventListener.scheduleDelayedStop(3500);
			gattSession = gatt;
			byte[] key = protocol.getKeyBytes();

			// Each write acknowledgement tells which read or write comes next. States 6 and 8 both
			// wait for the ack characteristic in state 7. State 9 sends a block. State 12 sends
			// the closing MAC and moves to 11.
			switch (state) {
				case 03:
					// seed write acknowledged, start reading the handshake
					awaitingAck = true;
					beginHandshake(gatt);
					break;

				case 06:
				{
					state = 07;
					BluetoothGattCharacteristic ch = findAckCharacteristic(gatt);
					scheduleRead(gatt, ch);
					break;
				}

				case 8:
				{
					state = 07;
					BluetoothGattCharacteristic ch = findAckCharacteristic(gatt);
					scheduleRead(gatt, ch);
					break;
				}

				case 9:
				{
					byte[] block = cardRecord.getCurrentBlock();
					byte[] mask = SecurityUtils.xorBytes(cardRecord.key, block);
					byte sn = cardRecord.computeSequenceByte();
					CommandRouter.handleFrame(context, cardRecord, sn, block);
					byte[] icingKey = CryptoUtil.encryptBlock(cardRecord.getResultData(), mask);
					cardRecord.key = icingKey;
					// Frames are a 2-byte header, command code then sequence byte, followed by the
					// payload. A 16-byte payload gives an 18-byte frame.
					byte[] frame = SecurityUtils.concatBytes(new byte[2], icingKey);
					frame[0] = cardRecord.commandCode;
					frame[1] = sn;
					state = 10;
					// The last block leads to state 12, so the next write acknowledgement sends
					// the MAC instead of another block.
					if (cardRecord.isLastBlock()) {
						state = 12;
					}
					scheduleWrite(gatt, frame);
					break;
				}

				case 10:
				{
					BluetoothGattCharacteristic ch2 = findAckCharacteristic(gatt);
					scheduleRead(gatt, ch2);
					break;
				}

				case 11:
				{
					BluetoothGattCharacteristic ch2 = findAckCharacteristic(gatt);
					scheduleRead(gatt, ch2);
					break;
				}

				case 12:
				{
					byte[] k = SecurityUtils.concatBytes(key, cardRecord.getIncomingBytes());
					byte[] icingKey = CryptoUtil.computeMac(cardRecord.currentName, k);
					byte[] frame = SecurityUtils.concatBytes(new byte[2], icingKey);
					frame[0] = cardRecord.commandCode;
					frame[1] = cardRecord.nextPacketSequence();
					state = 11;
					scheduleWrite(gatt, frame);
					break;
				}

				case 13:
				{
					// After a 0x40/0x41 mismatch, the next stored vcard is tried until none are
					// left. Then status 20 is set and the link drops.
					if (cardRecord.isVcardsExhausted()) {
						cardRecord.status = 20;
						showInvalidKeyToast();
						gatt.disconnect();
					} else {
						BluetoothGattCharacteristic ch2 = findDataCharacteristic(gatt);
						scheduleRead(gatt, ch2);
					}
					break;
				}
			}
		}
		;

		@Override
		public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic ch, int status) {
			eventListener.scheduleDelayedStop(3500);
			if (ch == null) {
				onConnectionFailed(gatt, false);
				return;
			} else if (status == BluetoothGatt.GATT_SUCCESS) {
				gattSession = gatt;
				// Read results are routed by UUID fragment: 4304 is data, 4303 is the key response
				// and 4302 is the ack/notification.
				if (ch.getUuid().toString().contains("00004304")) {
					handleDataRead(gatt, ch);
				} else if(ch.getUuid().toString().contains("00004303")) {
					handleReadResponse(gatt, ch);
				} else if(ch.getUuid().toString().contains("00004302")) {
					handleNotification(gatt, ch);
				}
			} else if (status != BluetoothGatt.GATT_SUCCESS) {
				if (ch.getUuid().toString().contains("00004304")) {
					// read the same characteristic again on failure
					BluetoothGattCharacteristic ch1 = findDataCharacteristic(gatt);
					scheduleRead(gatt, ch1);
				} else if(ch.getUuid().toString().contains("00004303")) {
					if (protocol != null && protocol.isLongFormat()) {
						// Long-format tags wait 200 ms before the retry. This sleep blocks the
						// thread running the callback.
						sleepMs(200);
					}
					BluetoothGattCharacteristic ch1 = findNotifyCharacteristic(gatt);
					scheduleRead(gatt, ch1);
				} else if(ch.getUuid().toString().contains("00004302")) {
					BluetoothGattCharacteristic ch1 = findAckCharacteristic(gatt);
					scheduleRead(gatt, ch1);
				} else {
					onConnectionFailed(gatt, false);
				}
				return;
			}
		}
	};


	private void showInvalidKeyToast() {
		// toast is main-thread-only; BLE callbacks arrive on a binder pool
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(context, context.getResources().getString(R.string.toast_invalid_key), Toast.LENGTH_SHORT).show();
				clearSecureStorage();
			}
		});
	}

	private Handler mainHandler;

	// post a read to the main looper
	private void scheduleRead(final BluetoothGatt gatt, final BluetoothGattCharacteristic ch) {
		// GATT calls are posted to the main looper, so they are issued one at a time and not from
		// the callback thread. A delay of 0 only queues the call.
		mainHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (!readWithRetry(gatt, ch)) {
					onConnectionFailed(gatt, false);
				}
			}
		}, 0);
	}

	// post a write to the main looper
	private void scheduleWrite(final BluetoothGatt gatt, final byte[] payload) {
		mainHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (!writeWithRetry(gatt, payload)) {
					onConnectionFailed(gatt, false);
				}
			}
		}, 0);
	}

	// set once the seed write has been acknowledged
	private boolean awaitingAck = false;

	// ensure all flags are set so no responses are expected or sent until explicitly enabled
	private void resetStateFlags() {
		// State 0 is the only state that the connect handler accepts. Reads and writes stay
		// blocked until scheduleTimeouts or checkTask sets them again.
		state = 0;
		readAllowed = false;
		writeAllowed = false;
	}

	// clears the cached GATT services through the hidden refresh() method
	private void refreshGattCache(BluetoothGatt gatt) {
		try {
			// refresh is found by reflection at run time. Any failure is only printed, and the
			// reconnect goes ahead.
			Method refresh = gatt.getClass().getMethod("refresh");
			if(refresh != null) {
				refresh.invoke(gatt);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	boolean isWriteAllowed() {
		return writeAllowed;
	}

	boolean isReadAllowed() {
		return readAllowed;
	}

	private void handleStatus(BluetoothGatt gatt, byte statusByte) {
		if (cardRecord != null) {
			// Once a status byte is handled, seenIds is null, so closeConnection passes null to
			// anyValid.
			seenIds = null;
			// Bit 7 of the status byte is the ack flag. A data read follows only when that bit is
			// set and the seed write was already acknowledged.
			boolean ackReceived = SecurityUtils.getBit(statusByte, 7);
			if (!ackReceived || !awaitingAck) {
				if (cardRecord.busy) {
					cardRecord.status = 3;
					CommandRouter.handleStatus(cardRecord, context);
					DeviceEventDispatcher.notifyStatusUpdate(context, cardRecord.status);
					gatt.disconnect();
				} else {
					requestCardInfo(gatt);
				}
			} else {
				BluetoothGattCharacteristic ch = findDataCharacteristic(gatt);
				scheduleRead(gatt, ch);
			}
		}
	}

	// handles a successful read of the data characteristic
	private void handleDataRead(BluetoothGatt gatt, BluetoothGattCharacteristic ch) {
		// A null value is dropped with no further read scheduled, so the exchange stalls until a
		// timeout or disconnect.
		if (ch.getValue() == null) {
			return;
		}
		CommandRouter.forwardCommand(context, ch.getValue()[0], ch.getValue()[1]);
		// Until the seed write of this connection is acknowledged, a read carries the reader's
		// first packet; afterwards it carries the status of the running session.
		if (!awaitingAck) {
			// a failed first packet already closed the connection
			if (handleFirstPacket(gatt, ch)) {
				return;
			}
		} else {
			handleStatus(gatt, ch.getValue()[1]);
		}
		loadTiming();
	}

	private boolean handleFirstPacket(BluetoothGatt gatt, BluetoothGattCharacteristic ch) {
		// instantiate a new icing value
		cardRecord = new SessionState2((byte) 0);

		// set and init the icing type
		int commandCode = ch.getValue()[0];
	    // Maps a negative byte to 0..255, for example 0xC0 read as -64 becomes 192. The cast back
	    // stores the same byte 0xC0.
	    if (commandCode < 0) {
	       	commandCode = commandCode + 256;
	    }
		cardRecord.commandCode = (byte) commandCode;

		DeviceEventDispatcher.notifyOpcodeRead(context, protocol, cardRecord.commandCode);

		// handle the broadcast
		if (cardRecord.commandCode != -1 && cardRecord.commandCode != 0 && ch.getValue()[1] == 0) {
			if (!CommandHelper.isSuccessCode(cardRecord)) {
				// A rejected code blocks reads and writes for 3000 ms each before the link is
				// closed.
				resetDelayMs = 3000;
				retryDelayMs = 3000;
				onConnectionFailed(gatt, false);
				return true;
			}

			// set the boot key
			byte[] seedBytes = SeedHolder.getSeed();

			// remember the command code
			seenIds.add(Integer.valueOf(cardRecord.commandCode));

			// initiate a session with the icing
			byte[] writeVal = SecurityUtils.concatBytes(new byte[2], seedBytes);
			writeVal[0] = cardRecord.commandCode;
			writeVal[1] = cardRecord.resetExpected();
			state = 03;

			// write the session to the gatt
			scheduleWrite(gatt, writeVal);
		} else {
			BluetoothGattCharacteristic ch1 = findDataCharacteristic(gatt);
			scheduleRead(gatt, ch1);
		}
		return false;
	}

	private void beginHandshake(BluetoothGatt gatt) {
		state = 04;

		if (protocol == null || protocol.isLongFormat()) {
			sleepMs(200);
		}
		BluetoothGattCharacteristic ch = findNotifyCharacteristic(gatt);
		scheduleRead(gatt, ch);
	}

	private void sleepMs(int ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	private void handleReadResponse(BluetoothGatt gatt, BluetoothGattCharacteristic ch) {
		byte[] raw = ch.getValue();

		// an all-zero response from tag type 4 is read again
		if (protocol.getTagType() == 4 && Arrays.equals(raw, new byte[16])) {
			BluetoothGattCharacteristic ch1 = findNotifyCharacteristic(gatt);
			scheduleRead(gatt, ch1);
			return;
		}

		protocol.setKeyBytes(raw);
		state = 05;
		// The 250 ms pause runs on the callback thread before the ack read is posted.
		sleepMs(250);
		BluetoothGattCharacteristic ch1 = findAckCharacteristic(gatt);
		scheduleRead(gatt, ch1);
		CommandRouter.dispatchCommand(cardRecord, context);
	}

	private void requestCardInfo(BluetoothGatt gatt) {
		if (isCardTypeSpecial()) {
			DeviceEventDispatcher.notifyOpcodeRead(context, protocol, cardRecord.commandCode);

			if (!cardRecord.loadNextVcard()) {
				clearSecureStorage();
				CommandRouter.handleStatus(cardRecord, context);
				DeviceEventDispatcher.notifyStatusUpdate(context, cardRecord.status);
				gatt.disconnect();
				return;
			}
		}

		byte[] seedBytes = SeedHolder.getSeed();

		// initiate a session with the icing
		byte[] writeVal = SecurityUtils.concatBytes(new byte[2], seedBytes);
		writeVal[0] = cardRecord.commandCode;
		writeVal[1] = cardRecord.resetExpected();
		state = 03;

		scheduleWrite(gatt, writeVal);
	}

	private void handleNotification(BluetoothGatt gatt, BluetoothGattCharacteristic ch) {
		byte[] value = ch.getValue();

		// synch index check
		boolean validIndex = cardRecord.checkResponseSequence(value[1]);
		if (!validIndex) {
			// store that we failed
			cardRecord.status = 3;
			cardRecord.busy = true;

			if (cardRecord.commandCode == 0x24) {
				cardRecord.busy = false;
				BluetoothGattCharacteristic ch1 = findDataCharacteristic(gatt);
				scheduleRead(gatt, ch1);
			} else {
				cardRecord.busy = true;
				gatt.disconnect();
			}
		} else {
			byte[] key = protocol.getKeyBytes();
			byte[] sessionBytes = SeedHolder.getSeed();

			switch (state) {
				case 05:
					// store the session info to compare to the resp
					cardRecord.currentName = CommandHelper.getKeyForType(cardRecord);
					byte[] seedKey = SecurityUtils.concatBytes(sessionBytes, key);
					byte[] hash = CryptoUtil.computeMac(cardRecord.currentName, seedKey);

					// compare the response bytes from index 2
					cardRecord.pendingData = SecurityUtils.copyRange(value, 0x02, 0x10);
					cardRecord.deriveData(key);
					cardRecord.key = key;
					if (SecurityUtils.bytesEqual(hash, cardRecord.pendingData)) {
						CommandHelper.handleRequest(cardRecord, this.databaseHook);

						byte[] block = cardRecord.getCurrentBlock();
						byte[] mask = SecurityUtils.xorBytes(cardRecord.key, block);
						byte sn = cardRecord.computeSequenceByte();
						CommandRouter.handleFrame(context, cardRecord, sn, block);
						byte[] ic = CryptoUtil.encryptBlock(cardRecord.getResultData(), mask);
						cardRecord.key = ic;
						byte[] frame = SecurityUtils.concatBytes(new byte[2], ic);
						frame[0] = cardRecord.commandCode;
						frame[1] = sn;
						state = 10;
						if (cardRecord.isLastBlock()) {
							state = 12;
						}
						scheduleWrite(gatt, frame);
					} else {
						// command codes 0x40 and 0x41 answer a mismatch with an 18-byte frame
						if (isCardTypeSpecial()) {
							// 18 bytes hold the header, 0xfd as the second byte, and 16 zero
							// bytes. State 13 then decides whether another vcard is tried.
							byte[] resetFrame = new byte[18];
							resetFrame[0] = cardRecord.commandCode;
							resetFrame[1] = (byte) 0xfd;
							state = 13;
							scheduleWrite(gatt, resetFrame);
							break;
						}
						cardRecord.setBaseSequence();

						// answer with the key and seed in reverse order
						sessionBytes = SecurityUtils.concatBytes(key, sessionBytes);
						hash = CryptoUtil.computeMac(cardRecord.currentName, sessionBytes);
						byte[] writeVal = SecurityUtils.concatBytes(new byte[2], hash);
						writeVal[0] = cardRecord.commandCode;
						writeVal[1] = cardRecord.nextSequenceNumber();
						state = 06;
						scheduleWrite(gatt, writeVal);
					}
					break;

				case 07:
					// extract the session bit
					boolean finalBlock = SecurityUtils.getBit(value[1], 7);

					// pull out the response type
					byte[] resVal = SecurityUtils.copyRange(value, 0x02, 0x10);

					// decrypt the first chunk
					byte[] icChunk = CryptoUtil.decryptBlock(cardRecord.getResultData(), resVal);
					// Chaining: each block is decrypted, then XORed with the previous key. The
					// received ciphertext becomes the key for the next block.
					icChunk = SecurityUtils.xorBytes(cardRecord.key, icChunk);

					cardRecord.appendOutgoing(icChunk);
					cardRecord.key = resVal;
					CommandRouter.handleData(cardRecord, value[1], icChunk, context);

					if (finalBlock) {
						byte[] writeVal = SecurityUtils.concatBytes(new byte[2], cardRecord.scratch);
						writeVal[0] = cardRecord.commandCode;
						writeVal[1] = cardRecord.nextSessionSequence();
						state = 8;
						scheduleWrite(gatt, writeVal);
					} else {
						// concat the session, key, and resp to check the auth
						byte[] macInput = SecurityUtils.concatThree(sessionBytes, key, cardRecord.getOutgoingBytes());
						byte[] match = CryptoUtil.computeMac(cardRecord.currentName, macInput);

						// check if the variables match
						cardRecord.finished = SecurityUtils.bytesEqual(match, cardRecord.pendingData);

						// handle the response
						if (cardRecord.finished) {
							cardRecord.finished = true;
							CommandHelper.processCommand(cardRecord, this.databaseHook);

							byte[] writeVal = SecurityUtils.concatBytes(new byte[2], cardRecord.scratch);
							writeVal[0] = cardRecord.commandCode;
							writeVal[1] = cardRecord.nextSessionSequence();
							state = 9;
							scheduleWrite(gatt, writeVal);
						} else {
							// store the status and disconnect
							cardRecord.finished = false;
							cardRecord.status = 1;

							if (!cardRecord.isEnabled()) {
								sleepMs(200);
								BleCommNotifier.notifyAutoRestart(context, cardRecord);

								if (this.cardRecord.ready) {
									// return unsuccesfully
									gatt.disconnect();
								} else {
									sleepMs(50);
									if (protocol.isLongFormat()) {
										BluetoothGattCharacteristic ch1 = findDataCharacteristic(gatt);
										scheduleRead(gatt, ch1);
									}
								}

							} else {
								CommandRouter.handleStatus(cardRecord, context);
								gatt.disconnect();
							}
						}
					}
					break;

				case 10:
					// set the key materials
					cardRecord.nextBlock();
					byte[] block = cardRecord.getCurrentBlock();
					byte[] mask = SecurityUtils.xorBytes(cardRecord.key, block);
					byte sn = cardRecord.computeSequenceByte();
					CommandRouter.handleFrame(context, cardRecord, sn, block);
					byte[] ic = CryptoUtil.encryptBlock(cardRecord.getResultData(), mask);
					cardRecord.key = ic;
					byte[] frame = SecurityUtils.concatBytes(new byte[2], ic);
					frame[0] = cardRecord.commandCode;
					frame[1] = sn;
					state = 10;
					if (cardRecord.isLastBlock()) {
						state = 12;
					}
					scheduleWrite(gatt, frame);
					break;

				case 11:
					byte[] matchVal = SecurityUtils.copyRange(value, 0x02, 0x10);
					byte[] terVal = cardRecord.getIncomingBytes();
					// The expected MAC covers the single byte 1 followed by the incoming bytes.
					byte[] matchKey = new byte[] { 1 };
					sessionBytes = SecurityUtils.concatBytes(matchKey, terVal);

					// synched sessions, read the model
					if (SecurityUtils.bytesEqual(matchVal, CryptoUtil.computeMac(cardRecord.currentName, sessionBytes))) {
						// commit changes to the application database
						cardRecord.status = 0;
						CommandHelper.handleResponse(cardRecord, this.databaseHook);

						if (isCardTypeSpecial()) {

							SessionState2 result = cardRecord;
							if (result != null) {
								AuthEventDispatcher.notifyCompleted(context, result.getCurrentVcard().getNameASCII(),
										protocol.getFilteredRssi(context), 0);
							}

							// notify audio and vibrate devices
							resetSecureStorage();
						}

					} else {
						cardRecord.status = 1;
						clearSecureStorage();
					}

					// acknowledge the end of the communication
					CommandRouter.handleStatus(cardRecord, context);
					DeviceEventDispatcher.notifyStatusUpdate(context, cardRecord.status);
					// Code 0x04 and long-format tags end an enabled session here. Otherwise the
					// session may keep reading the data characteristic for another command.
					if (cardRecord.commandCode == 0x04 || protocol.isLongFormat()) {
						if (cardRecord.isEnabled()) {
							gatt.disconnect();
							return;
						}
					}

					if (!cardRecord.isEnabled()) {
						sleepMs(2);

						BleCommNotifier.notifyAutoRestart(context, cardRecord);

						if (this.cardRecord.ready) {
							// return unsuccesfully
							gatt.disconnect();
							return;
						}
					}

					// advance the state
					this.sleepMs(2);
					BluetoothGattCharacteristic ch1 = findDataCharacteristic(gatt);
					scheduleRead(gatt, ch1);
			}
		}
	}


	private void clearSecureStorage() {
		if (!isCardTypeSpecial()) {
			return;
		}
		DeviceHelper.playLongTone();
		DeviceHelper.vibratePattern(context);
	}

	private void resetSecureStorage() {
		if (!isCardTypeSpecial()) {
			return;
		}
		DeviceHelper.playShortTone();
		DeviceHelper.vibrateLong(context);
	}

	private void releaseSession() {
		// Cleanup runs later on the main looper. After it, cardRecord is null, so callbacks that
		// arrive later must not use it.
		new Handler(context.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {

				SeedHolder.refreshSeed();

				if (cardRecord != null) {
					cardRecord.wipeSecrets();
				}

				CryptoUtil.clearCache();
				cardRecord = null;
			}
		}.obtainMessage(0, null).sendToTarget();
	}

	private void onConnectionFailed(BluetoothGatt gatt, boolean fpState) {
		scheduleTimeouts(fpState);
		closeConnection(gatt);
	}
	
	private Handler checkHandler = new Handler();
	private Runnable checkTask = new Runnable() {
		public void run() {
		    // Ten seconds after beginSession, reads and writes are re-enabled if no connect
		    // cleared timeoutExpired. A pending disconnect request also clears the busy and
		    // connected flags.
		    if (timeoutExpired == true) {
		        readAllowed = true;
		        writeAllowed = true;
			}
		    if (disconnectRequested == true) {
		    	clearPending();
		    	wasConnected = false;
		    }
		}
	};
}
