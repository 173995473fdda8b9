// Stand-in for no.nordicsemi.android:ble (Nordic Android BLE Library 2.x, not served): a GATT client
// that runs connect, write (split into packets), enable-notification and disconnect requests one at
// a time over android.bluetooth, and reports to the manager's callbacks.
package no.nordicsemi.android.ble;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.UUID;

import no.nordicsemi.android.ble.callback.DataReceivedCallback;
import no.nordicsemi.android.ble.callback.FailCallback;
import no.nordicsemi.android.ble.callback.SuccessCallback;
import no.nordicsemi.android.ble.callback.WriteProgressCallback;
import no.nordicsemi.android.ble.data.Data;
import no.nordicsemi.android.ble.data.DataSplitter;

public abstract class BleManager<E extends BleManagerCallbacks> {
    private static final UUID CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    public static final int REASON_TIMEOUT = -5;
    public static final int REASON_DEVICE_DISCONNECTED = -1;
    public static final int REASON_REQUEST_FAILED = -4;

    protected final Context context;
    private Handler mHandler;
    public E mCallbacks;
    private BluetoothGatt gatt;
    private BluetoothDevice device;
    private boolean connected;
    private int mtu = 23;
    private final LinkedList<Request> queue = new LinkedList<>();
    private Request current;
    private final HashMap<BluetoothGattCharacteristic, ValueChangedCallback> valueCallbacks = new HashMap<>();

    public BleManager(Context context) {
        this.context = context;
        this.mHandler = new Handler(Looper.getMainLooper());
    }

    public void setGattCallbacks(E callbacks) {
        mCallbacks = callbacks;
    }

    protected abstract BleManagerGattCallback getGattCallback();

    protected boolean shouldClearCacheWhenDisconnected() {
        return false;
    }

    public void log(int priority, String message) {
    }

    public BluetoothDevice getBluetoothDevice() {
        return device;
    }

    public boolean isConnected() {
        return connected;
    }

    public void overrideMtu(int mtu) {
        this.mtu = mtu;
    }

    public void close() {
        if (gatt != null) {
            gatt.close();
            gatt = null;
        }
        connected = false;
        valueCallbacks.clear();
        queue.clear();
        current = null;
    }

    public final ConnectRequest connect(BluetoothDevice device) {
        return new ConnectRequest(device);
    }

    public final Request disconnect() {
        return new Request() {
            @Override
            void start() {
                if (gatt == null || !connected) {
                    complete();
                    return;
                }
                if (mCallbacks != null) mCallbacks.onDeviceDisconnecting(device);
                gatt.disconnect();
            }
        };
    }

    protected final WriteRequest writeCharacteristic(BluetoothGattCharacteristic characteristic, Data data) {
        return new WriteRequest(characteristic, null, data.getValue());
    }

    public final WriteRequest enableNotifications(BluetoothGattCharacteristic characteristic) {
        return new WriteRequest(characteristic, CCCD, BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
    }

    public final ValueChangedCallback setNotificationCallback(BluetoothGattCharacteristic characteristic) {
        ValueChangedCallback callback = new ValueChangedCallback();
        if (characteristic != null) valueCallbacks.put(characteristic, callback);
        return callback;
    }

    private void post(Runnable runnable) {
        mHandler.post(runnable);
    }

    private void next() {
        if (current != null || queue.isEmpty()) return;
        current = queue.poll();
        current.start();
    }

    private void failAll(int status) {
        Request failed = current;
        current = null;
        if (failed != null) failed.fail(status);
        while (!queue.isEmpty()) queue.poll().fail(status);
    }

    /**
     * This stub never reports bond-state changes or GATT errors, so onBondingRequired, onBonded,
     * onBondingFailed and onError never fire, unlike the library.
     */
    private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            post(() -> {
                if (newState == BluetoothProfile.STATE_CONNECTED && status == BluetoothGatt.GATT_SUCCESS) {
                    connected = true;
                    if (mCallbacks != null) mCallbacks.onDeviceConnected(device);
                    g.discoverServices();
                } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                    boolean wasConnected = connected;
                    connected = false;
                    g.close();
                    gatt = null;
                    valueCallbacks.clear();
                    getGattCallback().onDeviceDisconnected();
                    if (current instanceof ConnectRequest && !wasConnected) {
                        ((ConnectRequest) current).retryOrFail(status);
                        return;
                    }
                    // A request still running when the link drops, a write included, completes as
                    // success here; the library succeeds only a disconnect request and fails the
                    // others.
                    if (current != null && !(current instanceof ConnectRequest)) {
                        Request request = current;
                        current = null;
                        request.complete();
                    }
                    failAll(REASON_DEVICE_DISCONNECTED);
                    if (mCallbacks != null) {
                        if (wasConnected && status != BluetoothGatt.GATT_SUCCESS) mCallbacks.onLinkLossOccurred(device);
                        mCallbacks.onDeviceDisconnected(device);
                    }
                }
            });
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            post(() -> {
                if (status == BluetoothGatt.GATT_SUCCESS && getGattCallback().isRequiredServiceSupported(g)) {
                    if (mCallbacks != null) mCallbacks.onServicesDiscovered(device, false);
                    Request connectRequest = current;
                    current = null;
                    getGattCallback().initialize();
                    // The device is ready once the requests queued by initialize have run.
                    queue.add(new Request() {
                        @Override
                        void start() {
                            if (connectRequest != null) connectRequest.complete();
                            if (mCallbacks != null) mCallbacks.onDeviceReady(device);
                            complete();
                        }
                    });
                    next();
                } else {
                    if (mCallbacks != null) mCallbacks.onDeviceNotSupported(device);
                    g.disconnect();
                }
            });
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic characteristic, int status) {
            post(() -> {
                if (current instanceof WriteRequest) ((WriteRequest) current).onWritten(status);
            });
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
            post(() -> {
                if (current instanceof WriteRequest) ((WriteRequest) current).onWritten(status);
            });
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic characteristic) {
            byte[] value = characteristic.getValue();
            post(() -> {
                ValueChangedCallback callback = valueCallbacks.get(characteristic);
                if (callback != null && callback.callback != null) {
                    callback.callback.onDataReceived(device, new Data(value));
                }
            });
        }
    };

    /** One queued GATT operation. */
    public abstract class Request {
        SuccessCallback successCallback;
        FailCallback failCallback;
        private boolean finished;

        abstract void start();

        public Request done(SuccessCallback callback) {
            successCallback = callback;
            return this;
        }

        public Request fail(FailCallback callback) {
            failCallback = callback;
            return this;
        }

        public final void enqueue() {
            post(() -> {
                queue.add(this);
                next();
            });
        }

        void complete() {
            if (finished) return;
            finished = true;
            if (current == this) current = null;
            if (successCallback != null) successCallback.onRequestCompleted(device);
            next();
        }

        void fail(int status) {
            if (finished) return;
            finished = true;
            if (current == this) current = null;
            if (failCallback != null) failCallback.onRequestFailed(device, status);
            next();
        }
    }

    public final class ConnectRequest extends Request {
        private final BluetoothDevice target;
        private boolean autoConnect;
        private long timeout;
        private int retries;
        private final Runnable timeoutTask = () -> {
            if (current == this) {
                if (gatt != null) {
                    gatt.close();
                    gatt = null;
                }
                retryOrFail(REASON_TIMEOUT);
            }
        };

        ConnectRequest(BluetoothDevice target) {
            this.target = target;
        }

        public ConnectRequest useAutoConnect(boolean autoConnect) {
            this.autoConnect = autoConnect;
            return this;
        }

        public ConnectRequest timeout(long timeout) {
            this.timeout = timeout;
            return this;
        }

        public ConnectRequest retry(int count) {
            this.retries = count;
            return this;
        }

        @Override
        public ConnectRequest fail(FailCallback callback) {
            super.fail(callback);
            return this;
        }

        @Override
        void start() {
            if (connected) {
                complete();
                return;
            }
            device = target;
            if (mCallbacks != null) mCallbacks.onDeviceConnecting(target);
            gatt = target.connectGatt(context, autoConnect, gattCallback, BluetoothDevice.TRANSPORT_LE);
            if (timeout > 0) mHandler.postDelayed(timeoutTask, timeout);
        }

        void retryOrFail(int status) {
            mHandler.removeCallbacks(timeoutTask);
            if (retries-- > 0) {
                start();
            } else {
                fail(status);
            }
        }

        @Override
        void complete() {
            mHandler.removeCallbacks(timeoutTask);
            super.complete();
        }
    }

    public final class WriteRequest extends Request {
        private final BluetoothGattCharacteristic characteristic;
        private final UUID descriptor;
        private final byte[] data;
        private DataSplitter splitter;
        private WriteProgressCallback progress;
        private int index;
        private byte[] packet;

        WriteRequest(BluetoothGattCharacteristic characteristic, UUID descriptor, byte[] data) {
            this.characteristic = characteristic;
            this.descriptor = descriptor;
            this.data = data;
        }

        public WriteRequest split(DataSplitter splitter, WriteProgressCallback progress) {
            this.splitter = splitter;
            this.progress = progress;
            return this;
        }

        @Override
        public WriteRequest done(SuccessCallback callback) {
            super.done(callback);
            return this;
        }

        @Override
        public WriteRequest fail(FailCallback callback) {
            super.fail(callback);
            return this;
        }

        @Override
        void start() {
            if (gatt == null || characteristic == null) {
                fail(REASON_DEVICE_DISCONNECTED);
                return;
            }
            if (descriptor != null) {
                gatt.setCharacteristicNotification(characteristic, true);
                BluetoothGattDescriptor cccd = characteristic.getDescriptor(descriptor);
                // A characteristic without a CCCD counts as success here, while the library fails
                // such a request.
                if (cccd == null) {
                    complete();
                    return;
                }
                cccd.setValue(data);
                if (!gatt.writeDescriptor(cccd)) fail(REASON_REQUEST_FAILED);
                return;
            }
            writeNext();
        }

        private void writeNext() {
            packet = splitter != null ? splitter.chunk(data, index, mtu - 3) : (index == 0 ? data : null);
            if (packet == null) {
                complete();
                return;
            }
            characteristic.setValue(packet);
            if (!gatt.writeCharacteristic(characteristic)) fail(REASON_REQUEST_FAILED);
        }

        void onWritten(int status) {
            if (status != BluetoothGatt.GATT_SUCCESS) {
                fail(status);
                return;
            }
            if (descriptor != null) {
                complete();
                return;
            }
            if (progress != null) progress.onPacketSent(device, packet, index);
            index++;
            writeNext();
        }
    }

    /** Where notifications of one characteristic go. */
    public final class ValueChangedCallback {
        DataReceivedCallback callback;

        public ValueChangedCallback with(DataReceivedCallback callback) {
            this.callback = callback;
            return this;
        }
    }

    /** The device-specific part: finds the service, then queues the set-up requests. */
    public abstract class BleManagerGattCallback {
        protected abstract boolean isRequiredServiceSupported(BluetoothGatt gatt);

        protected void initialize() {
        }

        protected abstract void onDeviceDisconnected();
    }
}
