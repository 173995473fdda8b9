/*
 * Runs a GATT server that serves one connected central at a time. doStop opens the server and
 * registers one primary service per configured channel, and doStart closes it and clears all
 * stored state. The public device callbacks (connect, subscribe, MTU, data, disconnect) act only
 * when the event's device address matches the stored connection, and otherwise leave state
 * unchanged. Incoming writes are fed to the connection's session. When the session then reports
 * itself active, its outgoing bytes are pushed back as a notification through onScanResult, and
 * every state change goes through setSessionState so the listener sees it.
 */
package app.ble.scan

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothGattServer
import android.bluetooth.BluetoothGattService
import android.content.Context
import com.assaabloy.mobilekeys.api.ble.SessionState
import com.assaabloy.mobilekeys.common.tools.HexUtils
import org.slf4j.Logger
import org.slf4j.LoggerFactory
import java.util.UUID
import java.util.concurrent.Semaphore

class GattServerSession(
    handler: ScanHandler,
    context: Context,
    listener: ConnectionCallbacks,
    settings: ReaderConfig
) : BleController(handler, context, listener, settings) {

    private val logger: Logger = LoggerFactory.getLogger(GattServerSession::class.java)
    /**
     * The single accepted central. connectDevice sets it; onDeviceDisconnected, onScanStateChanged
     * and doStart clear it. A second central is rejected while this is non-null.
     */
    private var connection: ConnectedDevice? = null
    /**
     * Last state passed to the listener. It starts as CLOSED and is only reassigned in
     * setSessionState.
     */
    private var sessionState = SessionState.CLOSED
    private var gattServer: BluetoothGattServer? = null
    /**
     * Together with serviceUuid, stays null until onSubscribe records the characteristic the
     * central enabled notifications on. onScanResult looks up the notify target with these.
     */
    private var characteristicUuid: UUID? = null
    private var serviceUuid: UUID? = null
    private var serverCallback: BleDeviceHandler? = null

    /**
     * Opens the server and adds one service per entry in settings.channels, waiting on each in
     * turn. Returns false without touching any field when openGattServer gives null, and true
     * after listener.onServerStarted otherwise.
     */
    override fun doStop(): Boolean {
        val config = settings
        // Starts with zero permits, so each acquire in the loop blocks the calling thread until
        // the lambda below runs once and releases a permit.
        val lock = Semaphore(0)
        val callback = BleDeviceHandler(handler, this) { _, _ -> lock.release() }.also {
            serverCallback = it
        }
        val server = bluetoothManager.openGattServer(context, callback)
        if (server != null) {
            gattServer = server
            StringBuilder(StringDecoder.decode("", 'l', '\u0005')).append(HashFormatter.format(server.hashCode()))
            // For each channel, the service and characteristic UUIDs are derived from the
            // configured app id and device name combined with that channel, so each channel gets
            // its own service.
            for (channel in config.channels) {
                val appId = UuidDerivation.deriveAppUuid(config.appId, channel)
                val deviceId = UuidDerivation.deriveDeviceUuid(config.deviceName, channel)
                // The same descriptor UUID is used for every channel. UUID.fromString throws
                // IllegalArgumentException if config.locale is not in UUID text form.
                val descriptorId = UUID.fromString(config.locale)
                StringBuilder(StringDecoder.decodeWithOffset("", '\u00ce', '!', '\u0002')).append(appId)
                    .append(StringDecoder.decode("", '\u0002', '\u0005')).append(deviceId)
                    .append(StringDecoder.decodeWithOffset("", '\u0080', 'X', '\u0000')).append(descriptorId)
                callback.bindServer(server)
                // Readable and writable descriptor with ENABLE_NOTIFICATION_VALUE preset.
                // onSubscribe is handed a descriptor like this and reaches its characteristic and
                // service through it.
                val descriptor = BluetoothGattDescriptor(
                    descriptorId,
                    BluetoothGattDescriptor.PERMISSION_READ or BluetoothGattDescriptor.PERMISSION_WRITE
                ).apply {
                    value = BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
                }
                // Notify-only output plus write-without-response input. Its UUID is the
                // per-channel device UUID.
                val characteristic = BluetoothGattCharacteristic(
                    deviceId,
                    BluetoothGattCharacteristic.PROPERTY_NOTIFY or BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE,
                    BluetoothGattCharacteristic.PERMISSION_READ or BluetoothGattCharacteristic.PERMISSION_WRITE
                ).apply {
                    writeType = BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE
                    addDescriptor(descriptor)
                }
                val service = BluetoothGattService(appId, BluetoothGattService.SERVICE_TYPE_PRIMARY).apply {
                    addCharacteristic(characteristic)
                }
                // Android allows only one pending addService at a time, hence the acquire that
                // follows before the next channel is added.
                server.addService(service)
                // wait until the service has been added before adding the next one
                lock.acquire()
            }
            listener.onServerStarted()
            return true
        }
        return false
    }

    /**
     * Closes and forgets the server, its callback, the connection and the subscribed UUIDs, then
     * tells the listener. When no server is open it does nothing. It returns true in both cases.
     */
    override fun doStart(): Boolean {
        val server = gattServer
        if (server != null) {
            StringBuilder(StringDecoder.decode("", '\u00cf', '\u0004')).append(HashFormatter.format(server.hashCode()))
            server.close()
            gattServer = null
            serverCallback = null
            connection = null
            serviceUuid = null
            characteristicUuid = null
            listener.onServerStopped()
        }
        return true
    }

    /**
     * Sends data as a notification (confirm = false, so no indication acknowledgement) to the
     * connected central. This happens only if the address matches and the central has subscribed
     * (ready set by onSubscribe, cleared by unsubscribe). Otherwise, or with no server, it returns
     * false; when it does send, it returns the platform's notify result.
     */
    override fun onScanResult(address: String, data: ByteArray): Boolean {
        val server = gattServer
        if (server != null) {
            val device = connection
            if (device != null && device.addressInfo.address() == address && device.addressInfo.getReady()) {
                val service = server.getService(serviceUuid)
                val characteristic = service.getCharacteristic(characteristicUuid)
                characteristic.value = data
                return server.notifyCharacteristicChanged(device.device, characteristic, false)
            }
        }
        return false
    }

    /**
     * Accepts a central only if no connection is held and listener.sessionFor gives a session
     * whose canConnect approves it; any other central is disconnected again. The connection is
     * stored and the state becomes CONNECTED only on acceptance.
     */
    fun connectDevice(device: BluetoothDevice) {
        val server = gattServer
        if (server != null) {
            server.connect(device, false)
            // The message argument is only built, and every rejection path ends in
            // cancelConnection on this device.
            fun rejectDevice(selected: String) {
                server.cancelConnection(device)
            }
            val current = connection
            if (current != null) {
                rejectDevice(
                    StringBuilder(StringDecoder.decode("", 'G', '\u0003'))
                        .append(current.device.address)
                        .append(StringDecoder.decode("", '\u00e8', '\u0003'))
                        .append(device.address)
                        .toString()
                )
                return
            }
            StringBuilder(StringDecoder.decodeWithOffset("", '\u00ef', 'u', '\u0001')).append(device.address)
            val addressInfo = ReadyDevice(device.address, device.name)
            val sessionCallback = listener.sessionFor(addressInfo)
            // A null session from the listener counts as a refusal, the same as canConnect
            // returning false.
            if (sessionCallback != null && sessionCallback.canConnect(addressInfo)) {
                connection = ConnectedDevice(addressInfo, device, sessionCallback)
                setSessionState(SessionState.CONNECTED)
            } else {
                rejectDevice(
                    StringBuilder(StringDecoder.decode("", '\u0080', '\u0004'))
                        .append(addressInfo.address())
                        .toString()
                )
            }
        }
    }

    /**
     * Ignores disconnects when nothing is connected or the address differs. For the current
     * central it ends the session and clears the connection.
     */
    fun onDeviceDisconnected(device: BluetoothDevice) {
        val reason = StringDecoder.decode("", '\u0082', '\u0002')
        val current = connection
        if (current == null) {
            StringBuilder().append(reason).append(StringDecoder.decodeWithOffset("", '\u0099', '\u00a8', '\u0002'))
        } else if (device.address != current.device.address) {
            StringBuilder(StringDecoder.decode("", '\u009d', '\u0000'))
                .append(device.address)
                .append(StringDecoder.decode("", '\u0002', '\u0005'))
                .append(current.device.address)
        } else {
            // onSessionClosed runs before the state is overwritten, so the listener receives the
            // state the session ended in, such as TIMEOUT when called from onScanStateChanged.
            listener.onSessionClosed(current.addressInfo, sessionState)
            current.session.disconnect()
            setSessionState(SessionState.DISCONNECTED)
            connection = null
        }
    }

    /**
     * For the current central, refreshes the stored device and then either sends the session's
     * pending reply or marks the session as receiving.
     */
    fun onServiceRequest(device: BluetoothDevice) {
        device.address
        val reason = StringDecoder.decode("", '\u009f', '\u0002')
        val current = connection
        if (current == null) {
            StringBuilder().append(reason).append(StringDecoder.decode("", '\u00c6', '\u0004'))
        } else if (device.address != current.device.address) {
            StringBuilder(StringDecoder.decodeWithOffset("", 'f', '\u00db', '\u0002'))
                .append(device.address)
                .append(StringDecoder.decode("", '\u00c2', '\u0004'))
                .append(current.device.address)
        } else {
            // replaceConnection keeps addressInfo and session, so current.session below is the
            // same object as in the refreshed connection.
            replaceConnection(current, device)
            val session = current.session
            val address = device.address
            handleSessionPacket(session, address)
        }
    }

    /**
     * Clearing ready makes onScanResult return false for this central until it subscribes again.
     */
    fun unsubscribe(device: BluetoothDevice) {
        val reason = StringDecoder.decodeWithOffset("", '<', '\'', '\u0002')
        val current = connection
        if (current == null) {
            StringBuilder().append(reason).append(StringDecoder.decode("", '\u0090', '\u0001'))
        } else if (device.address != current.device.address) {
            StringBuilder(StringDecoder.decodeWithOffset("", '\u00cb', '\u00b8', '\u0002'))
                .append(device.address)
                .append(StringDecoder.decodeWithOffset("", 'F', '\u00fd', '\u0002'))
                .append(current.device.address)
        } else {
            current.addressInfo.setReady(false)
            replaceConnection(current, device)
            setSessionState(SessionState.UNSUBSCRIBED)
        }
    }

    /**
     * Marks the central ready and stores the UUIDs of the characteristic owning the written
     * descriptor and of that characteristic's service. These are the lookup keys onScanResult uses
     * for notifications.
     */
    fun onSubscribe(device: BluetoothDevice, descriptor: BluetoothGattDescriptor) {
        val reason = StringDecoder.decode("", '\u00f6', '\u0003')
        val current = connection
        if (current == null) {
            StringBuilder().append(reason).append(StringDecoder.decodeWithOffset("", '.', 'r', '\u0001'))
        } else if (device.address != current.device.address) {
            StringBuilder(StringDecoder.decode("", '\u00bd', '\u0003'))
                .append(device.address)
                .append(StringDecoder.decode("", '\u00a5', '\u0004'))
                .append(current.device.address)
        } else {
            current.addressInfo.setReady(true)
            characteristicUuid = descriptor.characteristic.uuid
            serviceUuid = descriptor.characteristic.service.uuid
            setSessionState(SessionState.SUBSCRIBED)
            replaceConnection(current, device)
        }
    }

    /**
     * Passes the negotiated MTU to the session via setState after refreshing the stored device.
     */
    fun onMtuChanged(device: BluetoothDevice, mtu: Int) {
        val reason = StringDecoder.decode("", '\u0088', '\u0000')
        val current = connection
        if (current == null) {
            StringBuilder().append(reason).append(StringDecoder.decode("", 'z', '\u0000'))
        } else if (device.address != current.device.address) {
            StringBuilder(StringDecoder.decode("", '\u00bc', '\u0003'))
                .append(device.address)
                .append(StringDecoder.decode("", '\u00e3', '\u0002'))
                .append(current.device.address)
        } else {
            replaceConnection(current, device)
            current.session.setState(mtu)
        }
    }

    /**
     * Resets the session, feeds it the written bytes, then lets handleSessionPacket decide whether
     * a reply is ready. If the session is active afterwards, its readData is notified back
     * immediately; otherwise the state becomes RECEIVE and the next write is awaited.
     */
    fun onDataReceived(device: BluetoothDevice, data: ByteArray) {
        val reason = StringDecoder.decode("", '\u00e3', '\u0002')
        val current = connection
        if (current == null) {
            StringBuilder().append(reason).append(StringDecoder.decode("", '3', '\u0002'))
        } else if (device.address != current.device.address) {
            StringBuilder(StringDecoder.decode("", '\u00b5', '\u0001'))
                .append(device.address)
                .append(StringDecoder.decodeWithOffset("", '\u009d', '\u00df', '\u0003'))
                .append(current.device.address)
        } else {
            current.session.reset()
            replaceConnection(current, device)
            StringBuilder(StringDecoder.decode("", '\u0098', '\u0001'))
                .append(HexUtils.toHex(data))
                .append(StringDecoder.decode("", '\u009a', '\u0003'))
                .append(device.address)
            current.session.writeData(data)
            handleSessionPacket(current.session, device.address)
        }
    }

    /**
     * Drops any current central: cancels the link, sets TIMEOUT, then runs the disconnect path.
     * Because the address matches, the listener receives TIMEOUT in onSessionClosed before the
     * state becomes DISCONNECTED. A new cycle starts only when active is true.
     */
    override fun onScanStateChanged(active: Boolean) {
        val server = gattServer
        if (server != null) {
            val current = connection
            if (current != null) {
                StringBuilder(StringDecoder.decodeWithOffset("", '\u00f0', '\u00a8', '\u0002'))
                    .append(current.device.address)
                server.cancelConnection(current.device)
                setSessionState(SessionState.TIMEOUT)
                onDeviceDisconnected(current.device)
                connection = null
            }
        }
        if (active) {
            restartCycle()
        }
    }

    /**
     * Active session: state TRANSMIT and its outgoing bytes are notified to address. The notify
     * result is discarded here. Inactive session: state RECEIVE.
     */
    private fun handleSessionPacket(session: BleConnectionCallback, address: String) {
        if (session.isActive) {
            setSessionState(SessionState.TRANSMIT)
            onScanResult(address, session.readData())
        } else {
            setSessionState(SessionState.RECEIVE)
        }
    }

    private fun setSessionState(state: SessionState) {
        sessionState = state
        listener.onSessionStateChanged(state)
    }

    /**
     * Returns the connection only when it exists and matches the device address. Otherwise it runs
     * abort and then throws NullPointerException, so a caller continues only with a matching
     * connection.
     */
    private fun requireConnection(reason: String, device: BluetoothDevice, abort: () -> Unit): ConnectedDevice {
        val current = connection
        if (current == null) {
            StringBuilder().append(reason).append(StringDecoder.decode("", '\u00c8', '\u0004'))
            abort()
            throw NullPointerException()
        }
        if (device.address != current.device.address) {
            StringBuilder(StringDecoder.decode("", '\u0004', '\u0004'))
                .append(device.address)
                .append(StringDecoder.decode("", '\u0016', '\u0000'))
                .append(current.device.address)
            abort()
            throw NullPointerException()
        }
        return current
    }

    /**
     * Swaps in the latest BluetoothDevice object, keeping addressInfo and session.
     */
    private fun replaceConnection(current: ConnectedDevice, device: BluetoothDevice) {
        connection = current.copy(device = device)
    }

    /**
     * A data class so that replaceConnection can use copy to change only the device.
     */
    private data class ConnectedDevice(
        val addressInfo: ReadyDevice,
        val device: BluetoothDevice,
        val session: BleConnectionCallback
    )
}
