/*
 * Keeps a BLE peripheral running as a foreground Android service. It opens a GATT server,
 * advertises the device's roaming id, and answers challenge writes from phones that connect.
 * Starting runs as a chain of callbacks: enable or a restart calls startAdvertising, which opens
 * the server; onServiceAdded then asks PresenceManager for the self presence; presenceCallback
 * passes the decoded id to advertise, whose result arrives in onAdvertisingSuccess or
 * onAdvertisingFailure. The advertiseCallbackPending flag, the inherited lastError, the server
 * field and the start counters are shared across these steps, and stopAdvertising closes the
 * server on every call. RxBleClient state changes drive enable and disable, and a main-looper
 * handler logs a summary every ten seconds.
 */
package co.rallaro.sdk.services;

import android.app.Notification;
import android.app.NotificationManager;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattServer;
import android.bluetooth.BluetoothGattServerCallback;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.AdvertiseCallback;
import android.bluetooth.le.AdvertiseData;
import android.bluetooth.le.AdvertiseSettings;
import android.bluetooth.le.AdvertisingSet;
import android.bluetooth.le.AdvertisingSetCallback;
import android.bluetooth.le.AdvertisingSetParameters;
import android.bluetooth.le.BluetoothLeAdvertiser;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.ParcelUuid;
import android.os.RemoteException;

import co.rallaro.sdk.ProxySDK;
import co.rallaro.sdk.api.Presence;
import co.rallaro.sdk.api.PresenceCallback;
import co.rallaro.sdk.api.PresenceManager;
import co.rallaro.sdk.util.BuildUtil;
import co.rallaro.sdk.util.Hex;
import co.rallaro.sdk.util.JobUtil;
import co.rallaro.sdk.util.NotificationUtil;

import com.polidea.rxandroidble2.RxBleClient;
import com.polidea.rxandroidble2.exceptions.BleException;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import timber.log.Timber;

/**
 * Each instance holds at most one open BluetoothGattServer in the server field. It drives one
 * advertisement through the API the SDK level allows: advertising sets from API 26, and the older
 * startAdvertising call below that. Status is reported through the inherited lastError field and
 * sendStatus, so each error path sets lastError before calling sendStatus.
 */
public class BleAdvertiserService extends BaseService {
    /**
     * Assigned in onCreate only when SDK_INT is 26 or higher, and null on older devices. The same
     * instance must be passed to both startAdvertisingSet and stopAdvertisingSet so the platform
     * can match the stop to the running set.
     */
    AdvertisingSetCallback advertisingSetCallback;
    /**
     * Used only on devices below API 26. It is passed both to startAdvertising and to
     * stopAdvertising, so it identifies the advertisement that stopAdvertising ends.
     */
    final AdvertiseCallback advertiseCallback = new AdvertiseCallback() {
        // Success means the advertisement is on the air; onAdvertisingSuccess clears the pending
        // flag and resets lastError to 0.
        @Override
        public void onStartSuccess(AdvertiseSettings settingsInEffect) {
            super.onStartSuccess(settingsInEffect);

            onAdvertisingSuccess();
        }

        // The platform reports a start failure here only once. The failure is logged, and
        // onAdvertisingFailure stores errorCode as lastError, so isEnabled reports false until a
        // later start succeeds.
        @Override
        public void onStartFailure(int errorCode) {
            super.onStartFailure(errorCode);
            // Every known code is logged with the same message, and the default branch covers any
            // other value. All branches fall through to onAdvertisingFailure, so the switch only
            // shapes the log and not the outcome.
            switch (errorCode) {
                case ADVERTISE_FAILED_ALREADY_STARTED:
                    Timber.e(new Exception(String.format(Locale.US, "[%s] Advertising failed: errorCode=%d",
                            getAdvertiserString(), AdvertiseCallback.ADVERTISE_FAILED_ALREADY_STARTED)));
                    break;
                case ADVERTISE_FAILED_TOO_MANY_ADVERTISERS:
                    Timber.e(new Exception(String.format(Locale.US, "[%s] Advertising failed: errorCode=%d",
                            getAdvertiserString(), AdvertiseCallback.ADVERTISE_FAILED_TOO_MANY_ADVERTISERS)));
                    break;
                case ADVERTISE_FAILED_DATA_TOO_LARGE:
                    Timber.e(new Exception(String.format(Locale.US, "[%s] Advertising failed: errorCode=%d",
                            getAdvertiserString(), AdvertiseCallback.ADVERTISE_FAILED_DATA_TOO_LARGE)));
                    break;
                case ADVERTISE_FAILED_FEATURE_UNSUPPORTED:
                    Timber.e(new Exception(String.format(Locale.US, "[%s] Advertising failed: errorCode=%d",
                            getAdvertiserString(), AdvertiseCallback.ADVERTISE_FAILED_FEATURE_UNSUPPORTED)));
                    break;
                case ADVERTISE_FAILED_INTERNAL_ERROR:
                    Timber.e(new Exception(String.format(Locale.US, "[%s] Advertising failed: errorCode=%d",
                            getAdvertiserString(), AdvertiseCallback.ADVERTISE_FAILED_INTERNAL_ERROR)));
                    break;
                default:
                    Timber.e(new Exception(String.format(Locale.US, "[%s] Advertising failed: errorCode=%d",
                            getAdvertiserString(), errorCode)));
                    break;
            }

            onAdvertisingFailure(errorCode);
        }
    };

    /**
     * Passed to presenceManager.getSelf from onServiceAdded. It is the step that turns the self
     * presence into an advertise call, so advertising never begins until one of its two methods
     * runs.
     */
    final PresenceCallback presenceCallback = new PresenceCallback() {
        @Override
        public void onPresence(Presence presence, boolean localFound) {
            // Stays null when the presence is missing or its id is not valid hex. advertise then
            // treats a null id as a failure: it sets lastError to 22 and closes the server.
            byte[] roamingId = null;
            Date expiresAt = null;
            if (presence != null) {
                expiresAt = presence.expiresAt;
                try {
                    Timber.i("[%s] Presence detected with roamingId=%s, expiresAt=%s", getAdvertiserString(), presence.id, presence.expiresAt);
                    // The presence id is a hex string. For example, a 16-character id decodes to 8
                    // bytes, which is the only length advertise appends to the scan response.
                    roamingId = Hex.decodeHex(presence.id.toCharArray());
                } catch (IllegalArgumentException e) {
                    Timber.e(new Exception(e),
                            "[%s] Will advertise without roaming id, failed to parse roaming id: %s",
                            getAdvertiserString(), presence.id);
                }
            } else {
                Timber.e(new NullPointerException("roamingId is null in PresenceCallback")
                        , "[%s] Will advertise without roaming id, presence null", getAdvertiserString());
            }
            advertise(roamingId, expiresAt);
        }

        @Override
        public void onFailure(Throwable throwable) {
            // On failure the cached self presence from getImmediateSelf is used instead of a fresh
            // one. Its expiresAt may already be past, and the log says it will advertise with an
            // expired roaming id.
            byte[] roamingId = null;
            Date expiresAt = null;
            PresenceManager presenceManager = ProxySDK.getComponent().presenceManager();
            Presence self = presenceManager.getImmediateSelf();
            if (self != null) {
                expiresAt = self.expiresAt;

                try {
                    roamingId = Hex.decodeHex(self.id.toCharArray());

                    Timber.e(new Exception(throwable), "[%s] Will advertise with expired roaming id, presence failed", getAdvertiserString());
                } catch (IllegalArgumentException e) {
                    Timber.e(new Exception(e),
                            "[%s] Will advertise without roaming id, failed to parse roaming id: %s",
                            getAdvertiserString(), self.id);
                }
            } else {
                Timber.e(new NullPointerException("roamingId is null in PresenceCallback")
                        , "[%s] Will advertise without roaming id, presence null", getAdvertiserString());
            }
            advertise(roamingId, expiresAt);
        }
    };

    /**
     * Handed to openGattServer by startAdvertising. The platform calls every method below on its
     * own binder thread, not on the main looper, so each of them touches the shared fields from
     * that thread.
     */
    final BluetoothGattServerCallback serverCallback = new BluetoothGattServerCallback() {
        @Override
        public void onConnectionStateChange(BluetoothDevice device, int status, int newState) {
            // The presence name is looked up only to tag log lines. Each handler below repeats
            // this lookup for the same reason.
            PresenceManager presenceManager = ProxySDK.getComponent().presenceManager();
            String presenceName = presenceManager.getPresenceName(device.getAddress());
            // A non-success status is logged as a warning whatever newState is. This callback
            // keeps no per-device connection state.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                switch (newState) {
                    case BluetoothGatt.STATE_CONNECTED:
                        Timber.d("[%s | %s] [%s] onConnectionStateChange -> Connected", device.getAddress(), presenceName, getAdvertiserString());
                        break;
                    case BluetoothGatt.STATE_CONNECTING:
                        Timber.d("[%s | %s] [%s] onConnectionStateChange -> Connecting", device.getAddress(), presenceName, getAdvertiserString());
                        break;
                    case BluetoothGatt.STATE_DISCONNECTING:
                        Timber.d("[%s | %s] [%s] onConnectionStateChange -> Disconnecting", device.getAddress(), presenceName, getAdvertiserString());
                        break;
                    case BluetoothGatt.STATE_DISCONNECTED:
                        Timber.d("[%s | %s] [%s] onConnectionStateChange -> Disconnected", device.getAddress(), presenceName, getAdvertiserString());
                        break;
                }
            } else {
                Timber.w("[%s | %s] [%s] onConnectionStateChange -> Failed to connect: status=%d", device.getAddress(), presenceName, getAdvertiserString(), status);
            }
        }

        @Override
        public void onServiceAdded(int status, BluetoothGattService service) {
            // Fires after server.addService in initBluetoothServer completes. It is the link
            // between opening the server and starting the advertisement.
            Timber.d("[%s] onServiceAdded, uuid=%s, status=%s", getAdvertiserString(), service.getUuid(), status);

            PresenceManager presenceManager = ProxySDK.getComponent().presenceManager();
            try {
                // Blocks the GATT callback thread for 500 ms before asking for the self presence,
                // so advertising starts at least half a second after the service is added.
                Thread.sleep(500);
            } catch (InterruptedException e) {
                Timber.e(new Exception(e));
            }

            // presenceCallback will call advertise with the resolved id, or with the cached or
            // null id on failure.
            presenceManager.getSelf(presenceCallback);
        }

        @Override
        public void onCharacteristicReadRequest(BluetoothDevice device, int requestId, int offset, BluetoothGattCharacteristic characteristic) {
            final PresenceManager presenceManager = ProxySDK.getComponent().presenceManager();
            final String presenceName = presenceManager.getPresenceName(device.getAddress());

            // fromUuid returns null for a UUID that is not one of the assigned characteristics.
            final AssignedNumbers.Characteristic ch = AssignedNumbers.Characteristic.fromUuid(characteristic.getUuid());
            if (ch != null) {
                Timber.d("[%s | %s] [%s] onCharacteristicReadRequest -> Read %s req_id=%d", device.getAddress(), presenceName, getAdvertiserString(), ch, requestId);
            } else {
                NullPointerException e = new NullPointerException("Characteristic is null in onCharacteristicReadRequest");
                Timber.e(new Exception(e),
                        "[%s | %s] [%s] onCharacteristicReadRequest -> Failed req_id=%d: %s", device.getAddress(), presenceName,
                        getAdvertiserString(), requestId, e.toString());
                // For an unrecognised characteristic the method returns here without calling
                // sendResponse, so no reply is sent for that requestId.
                return;
            }

            // Only the ROAMING characteristic gets a value. Any other recognised characteristic is
            // answered with GATT_REQUEST_NOT_SUPPORTED in the else branch.
            if (ch != null && ch.equals(AssignedNumbers.Characteristic.ROAMING)) {
                Timber.d("[%s | %s] [%s] Check self presence, refresh if expired and network available", device.getAddress(), presenceName, getAdvertiserString());
                // The reply is sent asynchronously from inside this callback, once getSelf
                // resolves. It uses the device, presenceName and requestId captured as finals from
                // the outer call, so the requestId matches the read it answers.
                presenceManager.getSelf(new PresenceCallback() {
                    @Override
                    public void onPresence(Presence presence, boolean localFound) {
                        Timber.d("[%s | %s] [%s] Self presence resolved", device.getAddress(), presenceName, getAdvertiserString());

                        int status;
                        byte[] response = null;
                        if (ch.equals(AssignedNumbers.Characteristic.ROAMING)) {
                            try {
                                // The value returned to the reader is the decoded presence id, the
                                // same bytes that advertise puts after the flag bytes in the scan
                                // response.
                                response = Hex.decodeHex(presence.id.toCharArray());

                                status = BluetoothGatt.GATT_SUCCESS;
                            } catch (IllegalArgumentException e) {
                                // A malformed id sends GATT_FAILURE with a null value instead of
                                // throwing on the binder thread.
                                status = BluetoothGatt.GATT_FAILURE;
                                Timber.e(new Exception(e),
                                        "[%s | %s] [%s] onCharacteristicReadRequest <- Decoding hex failed: %s", device.getAddress(), presenceName, getAdvertiserString(), e.toString());
                            }
                        } else {
                            status = BluetoothGatt.GATT_REQUEST_NOT_SUPPORTED;
                        }
                        Timber.i("[%s | %s] [%s] onCharacteristicReadRequest <- Sending %s with presence id=%s, expires in %d ms (%s)",
                                device.getAddress(), presence.name(), getAdvertiserString(), ch.toString(), presence.id, presence.expiresIn(), presence.expiresAt);

                        sendResponse(status, response);
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        Timber.e(new Exception(throwable),
                                "[%s - (none)] [%s] onCharacteristicReadRequest <- Presence failed: %s", device.getAddress(), getAdvertiserString(), throwable.toString());
                        // When presence resolution fails the reader still gets a reply,
                        // GATT_FAILURE with no value, so the request does not stay open.
                        sendResponse(BluetoothGatt.GATT_FAILURE, null);
                    }

                    // Logs the outcome, using an error log whenever the value is null, then
                    // delegates to the service's sendResponse. The reply always has offset 0 and
                    // the whole value.
                    private void sendResponse(int status, byte[] response) {
                        if (response != null) {
                            Timber.d("[%s | %s] [%s] onCharacteristicReadRequest <- Res code=%d value='%s' req_id=%d",
                                    device.getAddress(), presenceName, getAdvertiserString(), status, new String(Hex.encodeHex(response)), requestId);
                        } else {
                            String msg = String.format(Locale.US, "[%s | %s] [%s] onCharacteristicReadRequest <- Res code=%d value=null req_id=%d",
                                    device.getAddress(), presenceName, getAdvertiserString(), status, requestId);
                            Timber.e(new Exception(msg));
                        }

                        BleAdvertiserService.this.sendResponse(device, requestId, status, 0, response);
                    }
                });
            } else {
                Timber.e("[%s | %s] [%s] onCharacteristicReadRequest <- characteristic not supported", device.getAddress(), presenceName, getAdvertiserString());
                // Recognised characteristics other than ROAMING are answered immediately with
                // GATT_REQUEST_NOT_SUPPORTED.
                BleAdvertiserService.this.sendResponse(device, requestId, BluetoothGatt.GATT_REQUEST_NOT_SUPPORTED, 0, null);
            }
        }

        @Override
        public void onCharacteristicWriteRequest(BluetoothDevice device, int requestId, BluetoothGattCharacteristic characteristic, boolean preparedWrite, boolean responseNeeded, int offset, byte[] value) {
            // The hex form of the written bytes. getSession later takes its first 32 characters as
            // the fixedId for a new session.
            String valueHex = new String(Hex.encodeHex(value));
            PresenceManager presenceManager = ProxySDK.getComponent().presenceManager();
            String presenceName = presenceManager.getPresenceName(device.getAddress());
            // Starts as success. The CHAP branches below may replace it with CHAP_NOT_FOUND,
            // CHAP_NOT_READY or GATT_FAILURE, and the final else replaces it for unhandled
            // characteristics.
            int status = BluetoothGatt.GATT_SUCCESS;

            Timber.d("[%s | %s] [%s] onCharacteristicWriteRequest -> Write %s, req_id=%d",
                    device.getAddress(), presenceName, getAdvertiserString(), AssignedNumbers.Characteristic.fromUuid(characteristic.getUuid()), requestId);

            boolean characteristicFound = false;
            // CHALLENGE is the only characteristic that accepts writes. Any other UUID leaves
            // characteristicFound false and ends with GATT_REQUEST_NOT_SUPPORTED.
            if (characteristic.getUuid().equals(AssignedNumbers.Characteristic.CHALLENGE.uuid)) {
                characteristicFound = true;

                // Looks up the device's session, or creates one from the write, only to log the
                // state it is in. No state is changed by this block.
                Session session = getSession(device, valueHex);
                if (session != null) {
                    Session.State sessionState = session.state.getState();
                    if (sessionState.equals(Session.State.CONNECTING)) {
                        Timber.e(new Exception(String.format("[%s | %s] [%s] Session in %s while signing challenge",
                                device.getAddress(), presenceName, getAdvertiserString(), Session.State.CONNECTING)));
                    } else if (sessionState.equals(Session.State.READING_NONCE)) {
                        Timber.e(new Exception(String.format("[%s | %s] [%s] Session in %s while signing challenge",
                                device.getAddress(), presenceName, getAdvertiserString(), Session.State.READING_NONCE)));
                    } else if (sessionState.equals(Session.State.WRITING)) {
                        Timber.e(new Exception(String.format("[%s | %s] [%s] Session in %s while signing challenge",
                                device.getAddress(), presenceName, getAdvertiserString(), Session.State.WRITING)));
                    } else if (sessionState.equals(Session.State.READING_INFO)) {
                        Timber.e(new Exception(String.format("[%s | %s] [%s] Session in %s while signing challenge",
                                device.getAddress(), presenceName, getAdvertiserString(), Session.State.READING_INFO)));
                    } else {
                        Timber.e(new Exception(String.format("[%s | %s] [%s] Session state while signing challenge: %s",
                                device.getAddress(), presenceName, getAdvertiserString(), sessionState)));
                    }
                }

                // Both the type and the parsed message can be null, and the code null-checks each
                // separately. A null type falls into the feedback branch below, which then stores
                // nothing on the presence.
                BaseChapMessage.ChapMessageType chapType = BaseChapMessage.determineChapType(value);
                BaseChapMessage chapMessage = ChapRequestFactory.getChapRequest(chapType, value);
                if (chapType != null) {
                    Timber.d("[%s | %s] [%s] onCharacteristicWriteRequest -> CHAP type: %s",
                            device.getAddress(), presenceName, getAdvertiserString(), chapType);
                }
                if (chapMessage != null) {
                    String messageMac = chapMessage.phoneMac;
                    if (messageMac != null) {
                        // Each message carrying a phoneMac that differs from the last one counts
                        // as a rotation. The new MAC and the time are recorded for the advertiser
                        // summary.
                        if (!messageMac.equals(lastMacAddress)) {
                            Timber.i("******************** Rotation from: %s to: %s ********************", lastMacAddress, messageMac);
                            lastMacAddress = messageMac;
                            lastRotationDetectedAt = new Date();
                        }
                    }

                    Timber.d("[%s | %s] [%s] onCharacteristicWriteRequest -> Message: %s",
                            device.getAddress(), presenceName, getAdvertiserString(), chapMessage.toString());
                }

                // Sign V1 and V2 requests, other message types carry feedback
                if (chapType == BaseChapMessage.ChapMessageType.V1_REQUEST || chapType == BaseChapMessage.ChapMessageType.V2_REQUEST) {
                    String signerName = presenceManager.getPresenceInfo(device.getAddress());
                    byte[] chapResponse = null;

                    // Uses the cached presence for this device address without any network lookup.
                    Presence presence = presenceManager.getImmediate(device.getAddress());
                    if (presence != null && presence.notFound) {
                        // A presence already marked notFound gets status 151 and no challenge
                        // response is computed.
                        status = CHAP_NOT_FOUND; // not found, no challenge response
                    } else {
                        // A null result means no response is available yet. The session is then
                        // told about the server connection, and the write is answered with
                        // CHAP_NOT_READY.
                        chapResponse = presenceManager.getChallengeResponse(chapMessage, device.getAddress());

                        if (chapResponse == null) {
                            // A null response while the cached presence is still valid is
                            // unexpected, so it is logged as an error. A null response with no
                            // presence, or an expired one, passes silently.
                            if (presence != null && !presence.isExpired()) {
                                Timber.e(new Exception(String.format("[%s | %s] [%s] challenge response null but presence not expired: %s",
                                        device.getAddress(), presenceName, getAdvertiserString(), signerName)));
                            }

                            // A second getSession call. When no session is registered for the
                            // address, it builds a new one from the same value.
                            Session connectSession = getSession(device, valueHex);
                            if (connectSession != null) {
                                connectSession.onServerConnect();
                            }
                        }

                        if (chapResponse == null) {
                            status = CHAP_NOT_READY;
                        } else {
                            // The signed response travels to the phone as a notification on the
                            // same characteristic. The write response sent at the end only echoes
                            // the written bytes back.
                            boolean sendResp = characteristic.setValue(chapResponse);

                            if (sendResp) {
                                // do not confirm
                                sendResp = notifyCharacteristicChanged(device, characteristic, false);
                            }

                            // Status becomes GATT_FAILURE if setValue rejects the bytes or the
                            // notification cannot be queued.
                            if (sendResp == false) {
                                status = BluetoothGatt.GATT_FAILURE;
                            }
                        }
                    }
                } else { // feedback message types
                    // Feedback messages are stored on the cached presence and re-registered with
                    // its session, so PresenceManager sees the latest feedback. If no presence is
                    // cached, the feedback is dropped.
                    Presence presence = presenceManager.getImmediate(device.getAddress());
                    if (presence != null) {
                        if (chapType == BaseChapMessage.ChapMessageType.V2_RESPONSE_FEEDBACK) {
                            // The cast relies on determineChapType having matched the factory's
                            // class for this type. A mismatch would throw ClassCastException on
                            // the binder thread.
                            presence.chapResponseFeedback = (ChapResponseFeedback) chapMessage;
                        } else if (chapType == BaseChapMessage.ChapMessageType.V2_INTENT_FEEDBACK) {
                            presence.chapIntentFeedback = (ChapIntentFeedback) chapMessage;
                        }

                        Session registeredSession = presenceManager.getSession(device.getAddress());
                        if (registeredSession != null) {
                            presenceManager.registerPresence(presence, registeredSession);
                        }
                    }

                    // Feedback writes are acknowledged with an empty notification on the
                    // characteristic, without confirmation.
                    characteristic.setValue(new byte[0]);
                    // do not confirm
                    notifyCharacteristicChanged(device, characteristic, false);
                }
            }

            if (characteristicFound) {
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    Timber.d("[%s | %s] [%s] onCharacteristicWriteRequest %s <- Res code=%d, req_id=%d",
                            device.getAddress(), presenceName, getAdvertiserString(), AssignedNumbers.Characteristic.fromUuid(characteristic.getUuid()), status, requestId);
                } else {
                    String msg = String.format(Locale.US, "[%s | %s] [%s] onCharacteristicWriteRequest %s <- Res code=%d, req_id=%d",
                            device.getAddress(), presenceName, getAdvertiserString(), AssignedNumbers.Characteristic.fromUuid(characteristic.getUuid()), status, requestId);
                    // The two CHAP codes are expected outcomes, so they are logged as warnings;
                    // any other non-success status is logged as an error with a stack trace.
                    if (status == CHAP_NOT_READY || status == CHAP_NOT_FOUND) {
                        Timber.w(msg);
                    } else {
                        Timber.e(new Exception(msg));
                    }
                }
            } else {
                // Any write to a characteristic other than CHALLENGE is refused with
                // GATT_REQUEST_NOT_SUPPORTED.
                status = BluetoothGatt.GATT_REQUEST_NOT_SUPPORTED;

                String msg = String.format(Locale.US, "[%s | %s] [%s] onCharacteristicWriteRequest %s <- Res code=%d, req_id=%d",
                        device.getAddress(), presenceName, getAdvertiserString(), AssignedNumbers.Characteristic.fromUuid(characteristic.getUuid()), status, requestId);
                Timber.e(new Exception(msg));
            }

            // A response is sent for every write, echoing the written value, whatever
            // responseNeeded says. For a challenge, the meaningful reply is the notification sent
            // earlier.
            BleAdvertiserService.this.sendResponse(device, requestId, status, 0, value);
        }

        @Override
        public void onDescriptorReadRequest(BluetoothDevice device, int requestId, int offset, BluetoothGattDescriptor descriptor) {
            PresenceManager presenceManager = ProxySDK.getComponent().presenceManager();
            String presenceName = presenceManager.getPresenceName(device.getAddress());

            Timber.d("[%s | %s] [%s] onDescriptorReadRequest -> Read %s, req_id=%d",
                    device.getAddress(), presenceName, getAdvertiserString(), AssignedNumbers.Descriptor.fromUuid(descriptor.getUuid()), requestId);

            // Returns whatever value the descriptor currently holds, success in every case. That
            // value is the one last stored by onDescriptorWriteRequest, or the descriptor's
            // initial value.
            BleAdvertiserService.this.sendResponse(device, requestId, BluetoothGatt.GATT_SUCCESS, 0, descriptor.getValue());
        }

        @Override
        public void onDescriptorWriteRequest(BluetoothDevice device, int requestId, BluetoothGattDescriptor descriptor, boolean preparedWrite, boolean responseNeeded, int offset, byte[] value) {
            PresenceManager presenceManager = ProxySDK.getComponent().presenceManager();
            String presenceName = presenceManager.getPresenceName(device.getAddress());
            String valueHex = new String(Hex.encodeHex(value));

            Timber.d("[%s | %s] [%s] onDescriptorWriteRequest -> Write %s value='%s', req_id=%d",
                    device.getAddress(), presenceName, getAdvertiserString(), AssignedNumbers.Descriptor.fromUuid(descriptor.getUuid()), valueHex, requestId);

            int status;
            // The written bytes are stored on the descriptor so later reads return them. The reply
            // echoes the value with success, or with GATT_FAILURE if setValue refuses it.
            if (!descriptor.setValue(value)) {
                String msg = String.format(Locale.US, "[%s | %s] [%s] onDescriptorWriteRequest <- Res code=%d, req_id=%d",
                        device.getAddress(), presenceName, getAdvertiserString(), BluetoothGatt.GATT_FAILURE, requestId);
                Timber.e(new Exception(msg));

                status = BluetoothGatt.GATT_FAILURE;
            } else {
                Timber.d("[%s | %s] [%s] onDescriptorWriteRequest <- Res code=%d, req_id=%d",
                        device.getAddress(), presenceName, getAdvertiserString(), BluetoothGatt.GATT_SUCCESS, requestId);

                status = BluetoothGatt.GATT_SUCCESS;
            }

            BleAdvertiserService.this.sendResponse(device, requestId, status, 0, value);
        }

        @Override
        public void onExecuteWrite(BluetoothDevice device, int requestId, boolean execute) {
            PresenceManager presenceManager = ProxySDK.getComponent().presenceManager();
            String presenceName = presenceManager.getPresenceName(device.getAddress());
            // Only logs. Prepared writes are neither queued nor applied here, and no response is
            // sent for the execute request.
            Timber.d("[%s | %s] [%s] onExecuteWrite, requestId=%d, execute=%s", device.getAddress(), presenceName, getAdvertiserString(), requestId, execute);
        }

        @Override
        public void onNotificationSent(BluetoothDevice device, int status) {
            // These remaining callbacks (notification sent, MTU change, PHY update and read) only
            // log, tagged with the device and presence name.
            PresenceManager presenceManager = ProxySDK.getComponent().presenceManager();
            String presenceName = presenceManager.getPresenceName(device.getAddress());
            Timber.d("[%s | %s] [%s] onNotificationSent, status=%d", device.getAddress(), presenceName, getAdvertiserString(), status);
        }

        @Override
        public void onMtuChanged(BluetoothDevice device, int mtu) {
            PresenceManager presenceManager = ProxySDK.getComponent().presenceManager();
            String presenceName = presenceManager.getPresenceName(device.getAddress());
            Timber.d("[%s | %s] [%s] onMtuChanged, mtu=%d", device.getAddress(), presenceName, getAdvertiserString(), mtu);
        }

        @Override
        public void onPhyUpdate(BluetoothDevice device, int txPhy, int rxPhy, int status) {
            PresenceManager presenceManager = ProxySDK.getComponent().presenceManager();
            String presenceName = presenceManager.getPresenceName(device.getAddress());
            Timber.d("[%s | %s] [%s] onPhyUpdate, txPhy=%d, rxPhy=%d, status=%d", device.getAddress(), presenceName, getAdvertiserString(), txPhy, rxPhy, status);
        }

        @Override
        public void onPhyRead(BluetoothDevice device, int txPhy, int rxPhy, int status) {
            PresenceManager presenceManager = ProxySDK.getComponent().presenceManager();
            String presenceName = presenceManager.getPresenceName(device.getAddress());
            Timber.d("[%s | %s] [%s] onPhyRead, txPhy=%d, rxPhy=%d, status=%d", device.getAddress(), presenceName, getAdvertiserString(), txPhy, rxPhy, status);
        }
    };

    /**
     * Interval in milliseconds between advertiser summaries: 10000 ms, which is 10 seconds.
     */
    private static final int PRINT_ADVERTISER_SUMMARY_DELAY = 10000;

    static final boolean ADVERTISE_UUID16 = false;

    /**
     * Bit flags packed into the first manufacturer-data byte. advertise combines
     * SCAN_RSP_SUPPORTED and NO_CHAP, 1 | 4 = 5.
     */
    static final int ADVERTISE_FLAG_SCAN_RSP_SUPPORTED = 1;
    static final int ADVERTISE_FLAG_CHAP_SUPPORTED = 2;
    static final int ADVERTISE_FLAG_NO_CHAP = 4;
    static final int ADVERTISE_FLAG_NEW_CHAP = 8;

    /**
     * Status codes sent in the write response for a challenge, outside the BluetoothGatt constants
     * used elsewhere here. 150 means the challenge response is not ready yet; 151 means the
     * phone's presence is marked not found.
     */
    static final int CHAP_NOT_READY = 150;
    static final int CHAP_NOT_FOUND = 151;

    /**
     * Null means no server is open. isServerEnabled reads this field, initBluetoothServer sets it,
     * and closeServer always sets it back to null, even when closing throws.
     */
    private BluetoothGattServer server;

    /**
     * True from the moment a start call is made until its callback, a stop or an exception clears
     * it. advertise and toggle refuse to begin another start while it is set.
     */
    private boolean advertiseCallbackPending = false;
    /**
     * Read only by onAdvertisingSetStopped on API 26+. It keeps the value of the last
     * stopAdvertising call, so true makes the stop callback start again when the service is
     * enabled.
     */
    private boolean restart = false;
    /**
     * The three counters feed only the summary log. failedStartAttempts also counts exceptions
     * thrown before totalStartAttempts is incremented, so success plus failure need not equal the
     * total.
     */
    private int successStartAttempts;
    private int failedStartAttempts;
    private int totalStartAttempts;
    /**
     * The expiry and hex roaming id of the last advertise call that got past the null check. They
     * are logged in start, stop and summary messages.
     */
    private Date lastExpiresAt;
    private String lastRoamingId;
    /**
     * The phone MAC from the most recent CHAP message, and the time it last changed. Both are
     * shown only in the summary.
     */
    private String lastMacAddress;
    private Date lastRotationDetectedAt;
    /**
     * Times of the last successful and last failed start, reported in the summary as minutes ago.
     */
    private Date lastStartedAt;
    private Date lastStartFailureAt;

    /**
     * Subscription to RxBleClient state changes, created once by observeRxBleClient and disposed
     * in onDestroy.
     */
    private Disposable rxBleClientSubscription;

    /**
     * Handler on the main looper that runs the summary. onDestroy sets it to null, which stops the
     * runnable from posting itself again.
     */
    private Handler handler;
    /**
     * Logs the advertiser summary, then the JobUtil job summary and its scheduling check, then
     * posts itself again after 10 s while the handler exists. The job steps run even when the
     * summary is skipped for lack of a self presence.
     */
    private Runnable printAdvertiserSummary = new Runnable() {
        public void run() {
            if (BleAdvertiserService.this != null) {
                logAdvertiserSummary();

                JobUtil.logJobsSummary(BleAdvertiserService.this);
                JobUtil.verifyJobsScheduling(BleAdvertiserService.this);

                // repeat schedule
                if (handler != null) {
                    handler.postDelayed(this, PRINT_ADVERTISER_SUMMARY_DELAY);
                }
            }
        }
    };

    @Override
    public void onCreate() {
        // The identity hash of the service tags these log lines, because the advertiser may not
        // exist yet.
        Timber.i("[%s] BLE Advertiser Service created", System.identityHashCode(this));

        super.onCreate();

        // Initialize the ProxySDK
        ProxySDK.init(this);

        // The advertising-set callback is built only on API 26+. Below that, advertise and
        // stopAdvertising use advertiseCallback.
        if (Build.VERSION.SDK_INT >= 26) {
            advertisingSetCallback = new AdvertisingSetCallback() {
                @Override
                public void onAdvertisingSetStarted(AdvertisingSet advertisingSet, int txPower, int status) {
                    // Reports the result of startAdvertisingSet. status ADVERTISE_SUCCESS means
                    // the set is running; any other value is a failure code.
                    super.onAdvertisingSetStarted(advertisingSet, txPower, status);

                    if (status == AdvertisingSetCallback.ADVERTISE_SUCCESS) {
                        onAdvertisingSuccess();
                    } else {
                        // Only the five known codes are logged. Any other status reaches
                        // onAdvertisingFailure without a log line.
                        switch (status) {
                            case ADVERTISE_FAILED_ALREADY_STARTED:
                                Timber.e(new Exception(), "[%s] Advertising failed: errorCode=%d",
                                        getAdvertiserString(), status);
                                break;
                            case ADVERTISE_FAILED_TOO_MANY_ADVERTISERS:
                                Timber.e(new Exception(), "[%s] Advertising failed: errorCode=%d",
                                        getAdvertiserString(), status);
                                break;
                            case ADVERTISE_FAILED_DATA_TOO_LARGE:
                                Timber.e(new Exception(), "[%s] Advertising failed: errorCode=%d",
                                        getAdvertiserString(), status);
                                break;
                            case ADVERTISE_FAILED_FEATURE_UNSUPPORTED:
                                Timber.e(new Exception(), "[%s] Advertising failed: errorCode=%d",
                                        getAdvertiserString(), status);
                                break;
                            case ADVERTISE_FAILED_INTERNAL_ERROR:
                                Timber.e(new Exception(), "[%s] Advertising failed: errorCode=%d",
                                        getAdvertiserString(), status);
                                break;
                        }

                        onAdvertisingFailure(status);
                    }
                }

                @Override
                public void onAdvertisingSetStopped(AdvertisingSet advertisingSet) {
                    super.onAdvertisingSetStopped(advertisingSet);

                    Timber.i("[%s] Advertising stopped (restart=%s) with last roamingId: %s, expiresAt: %s",
                            getAdvertiserString(), restart, lastRoamingId, lastExpiresAt);

                    advertiseCallbackPending = false;

                    lastError = 0;
                    sendStatus();

                    // startAdvertising only reopens the GATT server, which the stop already
                    // closed. Advertising then resumes through onServiceAdded and
                    // presenceCallback.
                    if (restart) {
                        if (getEnabledState()) {
                            startAdvertising();
                        }
                    }
                }
            };
        }

        // Without notification info the service cannot call startForeground, so it stops itself
        // and returns before the handler or the Bluetooth observer is set up.
        NotificationInfo notificationInfo = ProxySDK.getDefaultNotificationInfo();
        if (notificationInfo == null) {
            Timber.e(new Exception(),
                    "[%s] BLE Advertiser Service Notification Info not provided - not able to start",
                    System.identityHashCode(this));

            // do not start service
            stopSelf();
            return;
        }

        Notification notification = NotificationUtil.getServiceNotification(
                this, notificationInfo.getTitle(), notificationInfo.getMessage(), false, true);

        // Promotes the service to the foreground with the SDK's notification, using the id from
        // NotificationInfo.
        this.startForeground(notificationInfo.getForegroundServiceNotificationId(), notification);

        // remove geofence notification if any
        NotificationManager notificationManager = (NotificationManager) getApplicationContext()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            // Cancels the geofence notification by its id; the null check covers a missing system
            // service.
            notificationManager.cancel(notificationInfo.getGeoFenceNotificationId());
        }

        // observe bluetooth state if already authenticated
        if (ProxySDK.getComponent().oAuthResolver().loadToken() != null) {
            Timber.i("[%s] BLE Advertiser Service already auth", System.identityHashCode(this));
            observeRxBleClient();
        }

        // setup handler for log advertiser summary
        Looper mainLooper = Looper.getMainLooper();
        // Both branches produce a handler for the summary; the main looper is preferred, and the
        // no-argument Handler uses the calling thread's looper.
        if (mainLooper != null) {
            this.handler = new Handler(mainLooper);
        } else {
            this.handler = new Handler();
        }

        // start logging advertiser summary every 10 seconds
        handler.postDelayed(printAdvertiserSummary, PRINT_ADVERTISER_SUMMARY_DELAY);
    }

    @Override
    public void onDestroy() {
        // An early stopSelf in onCreate leaves the handler null here, so it is checked first.
        if (handler != null) {
            handler.removeCallbacks(printAdvertiserSummary);
        }
        handler = null;

        // Disposing stops further enable and disable calls from Bluetooth state changes after the
        // service is destroyed.
        if (rxBleClientSubscription != null && !rxBleClientSubscription.isDisposed()) {
            Timber.i("BleAdvertiserService unset RxBleClient observable");

            rxBleClientSubscription.dispose();
            rxBleClientSubscription = null;
        }

        super.onDestroy();
    }

    @Override
    public boolean isEnabled() {
        // Enabled needs three things at once: an advertiser from the component, an open GATT
        // server, and lastError equal to 0. An advertise failure closes the server and sets
        // lastError, so isEnabled turns false until a later start succeeds.
        boolean isEnabled = ProxySDK.getComponent().bluetoothLeAdvertiser() != null && isServerEnabled() && lastError == 0;
        Timber.i("[%s] BLE Advertiser Service Status: isEnabled=%s, isServerEnabled=%s, lastError=%d",
                getAdvertiserString(), isEnabled, isServerEnabled(), lastError);
        return isEnabled;
    }

    @Override
    public void enable() {
        // Checks, in order: the signal setting, the BLE client state, whether the service is
        // already enabled, and only then whether to start.
        Timber.i("[%s] Enable BLE Advertiser Service", getAdvertiserString());

        // When the signal setting is off, enabling stops the whole service instead of just leaving
        // advertising idle.
        if (!ProxySDK.getComponent().signalEnabledSetting().get()) {
            Timber.w("Proxy signal is not enabled, stopping advertiser");

            stopService();
            return;
        }

        // A non-READY client maps its state to lastError through getErrorCodeFromBleState and
        // reports it without starting anything.
        if (!ProxySDK.getComponent().rxBleClient().getState().equals(RxBleClient.State.READY)) {
            Timber.w("BLE Client not READY, not enabling advertiser");

            lastError = getErrorCodeFromBleState(ProxySDK.getComponent().rxBleClient().getState());
            sendStatus();
            return;
        }

        if (isEnabled()) {
            Timber.i("[%s] BLE Advertiser Service is already enabled", getAdvertiserString());
            return;
        }

        // Any exception while starting sets lastError to 22, closes whatever server was opened,
        // and reports the status.
        try {
            ProxySDK.getComponent().presenceManager().logAllPresenceSession();
            startAdvertising();
        } catch (Exception e) {
            Timber.e(new Exception(e),
                    "[%s] Advertising failed to start: %s", getAdvertiserString(), e.toString());

            lastError = 22;
            closeServer();
            sendStatus();
        }
    }

    @Override
    public void disable(int reasonBluetoothError) {
        // Stops with restart false, so on API 26+ the stop callback will not start again. The
        // reason is written after the stop, because getBluetoothAdvertiser inside stopAdvertising
        // resets lastError to 0.
        Timber.i("[%s] Disable BLE Advertiser Service, reason=%d", getAdvertiserString(), reasonBluetoothError);
        ProxySDK.getComponent().presenceManager().logAllPresenceSession();

        stopAdvertising(false);
        lastError = reasonBluetoothError;
        sendStatus();
    }

    @Override
    public void toggle() {
        // While a start is in flight, a toggle is ignored rather than interrupting it.
        if (advertiseCallbackPending) {
            Timber.w("[%s] Advertiser is already trying to start, not toggling", getAdvertiserString());
        } else {
            Timber.i("[%s] Toggle BLE Advertiser Service", getAdvertiserString());

            restartAdvertising();
        }
    }

    ////////////////////////////////////////////////////////////
    // Advertiser
    ////////////////////////////////////////////////////////////

    BluetoothLeAdvertiser getBluetoothAdvertiser() {
        // Resets lastError to 0 on each call. It returns the component's advertiser when there is
        // one; otherwise it records why none is available and returns null.
        Timber.i("[%s] Get Bluetooth Advertiser", getAdvertiserString());
        BluetoothLeAdvertiser bluetoothAdvertiser = null;

        lastError = 0;

        // get ble advertiser
        if (ProxySDK.getComponent().bluetoothLeAdvertiser() != null) {
            // When the component already has an advertiser, it is returned at once and the adapter
            // checks below are skipped.
            return ProxySDK.getComponent().bluetoothLeAdvertiser();
        } else if (ProxySDK.getComponent().bluetoothAdapter() == null) {
            // Code 18 is recorded when there is no Bluetooth adapter at all.
            Timber.w("[%s] Get advertiser failed: bluetooth unavailable", getAdvertiserString());

            lastError = 18;
            return null;
        }

        if (!ProxySDK.getComponent().bluetoothAdapter().isEnabled()) {
            Timber.w("[%s] Get advertiser failed: bluetooth disabled", getAdvertiserString());

            // Code 17 is recorded when the adapter exists but is switched off.
            lastError = 17;
            return null;
        }

        if (ProxySDK.getComponent().bluetoothLeAdvertiser() == null) {
            Timber.w("[%s] Get advertiser failed: ble peripheral mode unavailable", getAdvertiserString());

            // Code 20 is recorded when the adapter is on but the component still has no LE
            // advertiser.
            lastError = 20;
            return null;
        }

        return bluetoothAdvertiser;
    }

    /**
     * Builds the advertisement and scan response around roamingId and starts them. The start
     * returns before the result is known, so the outcome arrives later in advertiseCallback or
     * advertisingSetCallback. Callers are presenceCallback's two methods.
     */
    void advertise(byte[] roamingId, Date expiresAt) {
        // Bluetooth must be READY; otherwise the mapped error is reported and nothing is started.
        if (!ProxySDK.getComponent().rxBleClient().getState().equals(RxBleClient.State.READY)) {
            Timber.w("BLE Client not READY, not starting advertisement");

            lastError = getErrorCodeFromBleState(ProxySDK.getComponent().rxBleClient().getState());

            sendStatus();
            return;
        }

        // A start already in flight wins, and this call returns without changing lastError.
        if (advertiseCallbackPending) {
            Timber.w("[%s] Advertiser is already trying to start, do not continue", getAdvertiserString());
            return;
        }

        // flags = 1 | 4 = 5. It is written as the first manufacturer byte, followed by a zero
        // byte.
        byte flags = ADVERTISE_FLAG_SCAN_RSP_SUPPORTED | ADVERTISE_FLAG_NO_CHAP;
        final boolean isHonorOrHuawei = BuildUtil.isHonorOrHuawei();
        AdvertiseSettings settings = null;
        AdvertiseData advertiseData = null;
        AdvertiseData scanResponse = null;
        try {
            // Devices flagged by the BuildUtil vendor check advertise at medium power and leave
            // the TX power level out of both payloads; all others use high power and include it.
            int advertisePower = isHonorOrHuawei ? AdvertiseSettings.ADVERTISE_TX_POWER_MEDIUM : AdvertiseSettings.ADVERTISE_TX_POWER_HIGH;
            int advertiseMode = AdvertiseSettings.ADVERTISE_MODE_LOW_LATENCY;
            boolean includeTxPowerLevel = !isHonorOrHuawei;
            // A null id is treated as a failed start: lastError becomes 22 and the server is
            // closed, so the next attempt must go through startAdvertising again.
            if (roamingId == null) {
                NullPointerException exception = new NullPointerException("roamingId is null when trying to advertise");
                Timber.e(new Exception(exception),
                        "[%s] Advertising failed: %s", getAdvertiserString(), exception.toString());

                lastError = 22;
                closeServer();
                sendStatus();
                return;
            }

            // Calls the advertiser guard manager's schedule(false) before each start attempt that
            // has an id.
            ProxySDK.getComponent().advertiserGuardManager().schedule(false);

            // keep track what we advertised
            lastRoamingId = new String(Hex.encodeHex(roamingId, 0, roamingId.length));
            lastExpiresAt = expiresAt;

            Timber.i("[%s] Start advertising with roamingId=%s, expiresAt=%s, flags=%d",
                    getAdvertiserString(), lastRoamingId, expiresAt, flags);

            // The two flag bytes, {5, 0}. They are sent alone in the advertisement and form the
            // prefix of the scan response.
            byte[] deprecated = { flags, 0 };
            UUID roamingUUID16 = AssignedNumbers.Service.LEGACY_ROAMING.uuid;

            // advertise data: manufacturer flags, roaming service uuid
            advertiseData = new AdvertiseData.Builder()
                    .addManufacturerData(AssignedNumbers.COMPANY_ID, deprecated)
                    .addServiceUuid(new ParcelUuid(roamingUUID16))
                    .setIncludeTxPowerLevel(includeTxPowerLevel)
                    .build();

            // scan response: manufacturer flags followed by the 8 byte roaming id
            byte[] bytes = deprecated;
            // Only an 8-byte id is appended. For example, an id decoded from "0011223344556677"
            // gives a 10-byte payload {5, 0, 0x00, 0x11, ..., 0x77}; an id of any other length
            // leaves just the two flag bytes.
            if (roamingId.length == 8) {
                bytes = new byte[roamingId.length + deprecated.length];
                System.arraycopy(deprecated, 0, bytes, 0, deprecated.length);
                System.arraycopy(roamingId, 0, bytes, deprecated.length, roamingId.length);
            }
            scanResponse = new AdvertiseData.Builder()
                    .addManufacturerData(AssignedNumbers.COMPANY_ID, bytes)
                    .setIncludeTxPowerLevel(includeTxPowerLevel)
                    .build();

            if (Build.VERSION.SDK_INT >= 26) { // OREO = 26
                // Medium power becomes -7 dBm in the advertising-set API, and high power uses the
                // platform's TX_POWER_HIGH level.
                int txPower = advertisePower == AdvertiseSettings.ADVERTISE_TX_POWER_MEDIUM ? -7 : AdvertisingSetParameters.TX_POWER_HIGH;
                // Legacy mode keeps the older advertising PDU that both APIs share, and
                // connectable plus scannable lets phones both read the scan response and connect.
                // The interval 0x00A0 is 160 units of 0.625 ms, which is 100 ms.
                AdvertisingSetParameters parameters = new AdvertisingSetParameters.Builder()
                        .setLegacyMode(true)
                        .setConnectable(true)
                        .setScannable(true)
                        .setInterval(0x00A0) // 100 ms
                        .setTxPowerLevel(txPower)
                        .build();

                // The pending flag and total counter are set before the call, so a callback that
                // arrives quickly finds them already updated. With no advertiser, only a warning
                // is logged and the pending flag stays false.
                if (ProxySDK.getComponent().bluetoothLeAdvertiser() != null) {
                    this.advertiseCallbackPending = true;
                    this.totalStartAttempts++;
                    ProxySDK.getComponent().bluetoothLeAdvertiser().
                            startAdvertisingSet(parameters, advertiseData, scanResponse, null, null, advertisingSetCallback);
                } else {
                    Timber.w(new NullPointerException("Advertiser is null when trying to start advertising"));
                }
            } else {
                // The pre-26 path uses low-latency mode and the chosen power level, and its result
                // arrives in advertiseCallback.
                settings = new AdvertiseSettings.Builder()
                        .setConnectable(true)
                        .setAdvertiseMode(advertiseMode)
                        .setTxPowerLevel(advertisePower)
                        .build();

                if (ProxySDK.getComponent().bluetoothLeAdvertiser() != null) {
                    this.advertiseCallbackPending = true;
                    this.totalStartAttempts++;
                    ProxySDK.getComponent().bluetoothLeAdvertiser().
                            startAdvertising(settings, advertiseData, scanResponse, advertiseCallback);
                } else {
                    Timber.w(new NullPointerException("Advertiser is null when trying to start advertising"));
                }
            }
        } catch (Exception e) {
            // An exception from building or starting counts as a failed start. SecurityException
            // maps to 16 and anything else to 22, and the server is closed in both cases.
            this.advertiseCallbackPending = false;
            this.failedStartAttempts++;
            this.lastStartFailureAt = new Date();
            Timber.e(new Exception(e),
                    "[%s] Advertising failed: %s", getAdvertiserString(), e.toString());

            lastError = e instanceof SecurityException ? 16 : 22;
            closeServer();
            sendStatus();
        }
    }

    /**
     * Shared by both APIs' success paths. It clears the pending flag, counts the success, and
     * resets lastError to 0 so isEnabled can report true again.
     */
    private void onAdvertisingSuccess() {
        Timber.i("[%s] Advertising started with roamingId: %s, expiresAt: %s",
                getAdvertiserString(), lastRoamingId, lastExpiresAt);

        advertiseCallbackPending = false;

        successStartAttempts++;
        lastStartedAt = new Date();

        lastError = 0;
        sendStatus();
    }

    /**
     * Shared by both APIs' failure paths. It stores the platform error code as lastError and
     * leaves the GATT server open.
     */
    private void onAdvertisingFailure(int errorCode) {
        Timber.e("[%s] Advertising failed so start: errorCode=%d with roamingId: %s, expiresAt: %s",
                getAdvertiserString(), errorCode, lastRoamingId, lastExpiresAt);

        advertiseCallbackPending = false;

        failedStartAttempts++;
        lastStartFailureAt = new Date();

        lastError = errorCode;
        sendStatus();
    }

    /**
     * Does not advertise by itself: it makes sure an advertiser exists and opens the GATT server.
     * Advertising begins later from onServiceAdded. When the server is already open, it returns
     * without starting anything.
     */
    void startAdvertising() {
        Timber.i("[%s] Advertising starting", getAdvertiserString());

        // A null advertiser leaves the code that getBluetoothAdvertiser just recorded in
        // lastError, and that code is reported.
        if (getBluetoothAdvertiser() == null) {
            Timber.i("[%s] Advertiser is still null, even after init", getAdvertiserString());
            sendStatus();
            return;
        }

        if (!isServerEnabled()) {
            Timber.i("[%s] Server is null, start init", getAdvertiserString());
            initBluetoothServer(getApplicationContext(), serverCallback);
            if (!isServerEnabled()) {
                Timber.w("[%s] Init server failed: gatt server unavailable", getAdvertiserString());

                // Code 21 is recorded when openGattServer returns null. It is not reported here;
                // it becomes visible through isEnabled and the next status sent.
                lastError = 21;
            }
        }
    }

    /**
     * Stops the advertisement and then, in the finally block, closes the GATT server on every
     * call, even after an exception. isRestart matters only on API 26+, where the stop callback
     * reads it.
     */
    void stopAdvertising(boolean isRestart) {
        try {
            BluetoothLeAdvertiser bluetoothLeAdvertiser = getBluetoothAdvertiser();
            if (bluetoothLeAdvertiser != null) {
                Timber.i("[%s] Stop advertising", getAdvertiserString());

                if (Build.VERSION.SDK_INT >= 26) { // OREO = 26
                    restart = isRestart;
                    // On API 26+ the pending flag is left for onAdvertisingSetStopped to clear, so
                    // a toggle during the stop is refused.
                    bluetoothLeAdvertiser.stopAdvertisingSet(advertisingSetCallback);
                } else {
                    bluetoothLeAdvertiser.stopAdvertising(advertiseCallback);
                    // Below API 26 there is no stop callback, so the pending flag is cleared right
                    // away.
                    advertiseCallbackPending = false;
                }
            } else {
                Timber.w("Advertiser is null when trying to stop it!");
                advertiseCallbackPending = false;
            }
        } catch (Exception e) {
            Timber.e(new Exception(e),
                    "[%s] Stopping advertiser failed to stop: %s", getAdvertiserString(), e.toString());
            advertiseCallbackPending = false;
        } finally {
            Timber.i("[%s] Close gatt server", getAdvertiserString());
            // Closing the server here means a later start must reopen it, which startAdvertising
            // does, since the server is then null.
            closeServer();
        }
    }

    /**
     * On API 26+ the restart finishes asynchronously in onAdvertisingSetStopped; below 26 it
     * starts again right after the stop.
     */
    void restartAdvertising() {
        Timber.i("[%s] Re-start advertising", getAdvertiserString());
        ProxySDK.getComponent().presenceManager().logAllPresenceSession();

        stopAdvertising(true);

        if (Build.VERSION.SDK_INT < 26) { // start right away, on OREO+ it is restarted in onAdvertisingSetStopped if restart=true
            // Only SecurityException is caught here, mapped to code 16; other exceptions from
            // startAdvertising reach the caller.
            try {
                if (getEnabledState()) {
                    startAdvertising();
                }
            } catch (SecurityException e) {
                Timber.e(new Exception(e), "[%s] Advertising failed: permission denied", getAdvertiserString());

                lastError = 16;
                sendStatus();
            }
        }
    }

    ////////////////////////////////////////////////////////////
    // Gatt server
    ////////////////////////////////////////////////////////////

    void initBluetoothServer(Context context, BluetoothGattServerCallback c) {
        // Opens the server with the given callback and adds the roaming service. The platform then
        // reports the added service through onServiceAdded, which continues the start.
        Timber.i("[%s] Init gatt server", getAdvertiserString());

        server = ProxySDK.getComponent().bluetoothManager().openGattServer(context, c);
        if (server != null) {
            Timber.i("[%s] Add gatt service to server", getAdvertiserString());

            // Roaming service
            GattService service1 = new GattService(AssignedNumbers.Service.LEGACY_ROAMING.uuid);
            // If addService is refused, the failure is logged but the server stays open.
            // onServiceAdded may then not fire, and no advertise follows.
            if (server.addService(service1)) {
                Timber.d("[%s] Gatt service %s added to server", getAdvertiserString(), AssignedNumbers.Service.fromUuid(service1.getUuid()));
            } else {
                String msg = String.format(Locale.US, "[%s] Gatt service %s not added to server",
                        getAdvertiserString(),
                        AssignedNumbers.Service.fromUuid(service1.getUuid()));
                Timber.e(new Exception(msg));
            }
        } else {
            // A null server leaves the field null, which startAdvertising checks to record code
            // 21.
            Timber.e(new NullPointerException("Gatt server null when opening"));
        }
    }

    /**
     * Sends a GATT reply through the current server. A missing server or a failed or throwing send
     * is logged, not propagated, because callers run on GATT callback threads.
     */
    void sendResponse(BluetoothDevice device, int requestId, int status, int offset, byte[] value) {
        // The field is copied to a local so the null check and the send use the same instance,
        // even if closeServer clears the field in between.
        BluetoothGattServer server = this.server;
        if (server != null) {
            boolean responseSent = false;

            try {
                // An exception is treated the same as a false return: responseSent stays false and
                // the error log below records it.
                responseSent = server.sendResponse(device, requestId, status, offset, value);
            } catch (Exception e) {
                // ignore
            }

            PresenceManager presenceManager = ProxySDK.getComponent().presenceManager();
            String presenceName = presenceManager.getPresenceName(device.getAddress());

            if (!responseSent) {
                String msg = String.format(Locale.US, "[%s | %s] [%s] Gatt server did not sent response '%s': requestId=%d, status=%d",
                        device.getAddress(), presenceName, getAdvertiserString(), value != null ? new String(Hex.encodeHex(value)) : "null", requestId, status);
                Timber.e(new Exception(msg));
            }
        } else {
            Timber.e(new NullPointerException(String.format(Locale.US, "[%s - %s] Gatt server null when sending response", device.getAddress(), device.getName())));
        }
    }

    /**
     * Returns true only when a server exists and the platform accepted the notification. Callers
     * use false to set GATT_FAILURE.
     */
    boolean notifyCharacteristicChanged(BluetoothDevice device, BluetoothGattCharacteristic characteristic, boolean confirm) {
        BluetoothGattServer server = this.server;
        if (server != null) {
            boolean success = server.notifyCharacteristicChanged(device, characteristic, confirm);

            PresenceManager presenceManager = ProxySDK.getComponent().presenceManager();
            String presenceName = presenceManager.getPresenceName(device.getAddress());

            if (!success) {
                String msg = String.format(Locale.US, "[%s | %s] [%s] Gatt server did not notified char changed %s",
                        device.getAddress(), presenceName, getAdvertiserString(),
                        AssignedNumbers.Characteristic.fromUuid(characteristic.getUuid()));
                Timber.e(new Exception(msg));
            }

            return success;
        } else {
            Timber.e(new NullPointerException(String.format(Locale.US, "[%s - %s] Gatt server null when notifying", device.getAddress(), device.getName())));
        }

        return false;
    }

    /**
     * Disconnects devices, closes the server and clears its services, pausing 500 ms after each
     * step, so it can block the caller for about 1.5 s. Whatever happens, the field ends null.
     */
    void closeServer() {
        // The Bluetooth state is read once, up front, and used for all three steps.
        boolean bluetoothReady = ProxySDK.getComponent().rxBleClient().getState().equals(RxBleClient.State.READY);

        try {
            // disconnect ---------------------------------------------------
            if (server != null) {
                // Below API 26 with Bluetooth not READY, all three steps are skipped, but the
                // finally block still drops the server reference.
                if (bluetoothReady || Build.VERSION.SDK_INT >= 26) { // OREO = 26
                    Timber.i("[%s] Disconnecting devices", getAdvertiserString());
                    disconnectDevices();
                    Thread.sleep(500);
                } else {
                    Timber.w("[%s] Bluetooth is not ready and SDK<26, not disconnecting devices", getAdvertiserString());
                }
            } else {
                Timber.w(new NullPointerException("Gatt server null when disconnecting devices"));
            }

            // close --------------------------------------------------------
            if (server != null) {
                if (bluetoothReady || Build.VERSION.SDK_INT >= 26) { // OREO = 26
                    Timber.i("[%s] Closing gatt server", getAdvertiserString());
                    server.close();
                    Thread.sleep(500);
                } else {
                    Timber.w("[%s] Bluetooth is not ready and SDK<26, not closing server", getAdvertiserString());
                }
            } else {
                Timber.w(new NullPointerException("Gatt server null when closing"));
            }

            // clear --------------------------------------------------------
            if (server != null) {
                if (bluetoothReady || Build.VERSION.SDK_INT >= 26) { // OREO = 26
                    Timber.i("[%s] Clearing gatt services", getAdvertiserString());
                    server.clearServices();
                    Thread.sleep(500);
                } else {
                    Timber.w("[%s] Bluetooth is not ready and SDK<26, not clearing services", getAdvertiserString());
                }
            } else {
                Timber.w(new NullPointerException("Gatt server null when clearing services"));
            }
        } catch (Exception e) {
            Timber.e(new Exception(e));
        } finally {
            server = null;
        }
    }

    /**
     * The open-server check that isEnabled and startAdvertising rely on.
     */
    boolean isServerEnabled() {
        return server != null;
    }

    ////////////////////////////////////////////////////////////
    // All things service
    ////////////////////////////////////////////////////////////

    @Override
    public boolean handleMessage(Message msg) {
        // Message what 2 is the only handled request: the reply goes to msg.replyTo with the
        // status and then every known presence. Any other what returns false.
        switch (msg.what) {
            case 2:
                try {
                    sendStatus(msg.replyTo);
                    // send all the presence we currently have to new client
                    sendPresenceList(ProxySDK.getComponent().presenceManager().values(), msg.replyTo);
                } catch (RemoteException e) {
                    Timber.e(new Exception(e));
                }

                return true;
        }

        return false;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The command extra is only logged, with 1 as the default. StartCommandRunnable acts on
        // the intent itself.
        if (intent != null && intent.hasExtra("co.rallaro.sdk.services.command")) {
            Timber.i("[%s] Start command (enable=%d)", System.identityHashCode(this),
                    intent.getIntExtra("co.rallaro.sdk.services.command", 1));
        } else {
            Timber.i("[%s] Start command (enable=)", System.identityHashCode(this));
        }

        // run the command on the main looper
        Handler handler = new Handler(Looper.getMainLooper());
        // The command runs later on the main looper, not inside onStartCommand.
        handler.post(new StartCommandRunnable(this, intent));

        // START_STICKY asks the system to recreate the service after it is killed, possibly with a
        // null intent, which the logging above accepts.
        return START_STICKY;
    }

    @Override
    public boolean getEnabledState() {
        // The signal setting decides whether a restart may start advertising again.
        return ProxySDK.getComponent().signalEnabledSetting().get();
    }

    ////////////////////////////////////////////////////////////
    // Sender
    ////////////////////////////////////////////////////////////

    public Message obtainPresenceListMessage(Collection<Presence> presence) {
        // The presences are copied into an ArrayList and stored under a null key, so the receiver
        // must read them with that same null key.
        Bundle bundle = new Bundle(1);
        bundle.putParcelableArrayList(null, new ArrayList<>(presence));

        // Message what 5 carries the presence list; replyTo is the service's own messenger so the
        // client can answer.
        Message msg = Message.obtain(null, 5);
        msg.replyTo = messenger;
        msg.setData(bundle);

        return msg;
    }

    /**
     * Throws RemoteException if the client's messenger is gone; handleMessage catches it.
     */
    public void sendPresenceList(Collection<Presence> presences, Messenger downstreamMessenger) throws RemoteException {
        downstreamMessenger.send(obtainPresenceListMessage(presences));
    }

    ////////////////////////////////////////////////////////////
    // PRIVATE METHODS
    ////////////////////////////////////////////////////////////

    private void stopService() {
        // Stops the service through an explicit intent for this class.
        Context context = getApplicationContext();
        context.stopService(new Intent(context, BleAdvertiserService.class));
    }

    /**
     * Called only from closeServer after its null check on server. It cancels each connected
     * GATT-server device and asks that device's session, if any, to close once ready.
     */
    private void disconnectDevices() {
        PresenceManager presenceManager = ProxySDK.getComponent().presenceManager();
        List<BluetoothDevice> devices = ProxySDK.getComponent().bluetoothManager().getConnectedDevices(BluetoothProfile.GATT_SERVER);
        for (BluetoothDevice device : devices) {
            Timber.w("Connected device: %s, disconnecting", presenceManager.getPresenceName(device.getAddress()));

            server.cancelConnection(device);
            Session session = presenceManager.getSession(device.getAddress());
            if (session != null) {
                session.closeOnReady();
            }
        }
    }

    /**
     * Logs only when a self presence exists. Each time is shown as whole minutes through
     * TimeUnit.toMinutes, which truncates toward zero.
     */
    private void logAdvertiserSummary() {
        PresenceManager presenceManager = ProxySDK.getComponent().presenceManager();
        Presence self = presenceManager.getImmediateSelf();

        if (self != null) {
            String mac = lastMacAddress == null ? "Unknown" : lastMacAddress;

            Timber.i("******************** Advertiser Summary: ********************");
            // For example, lastExpiresAt 90000 ms ahead shows "in 1 min", and 90000 ms in the past
            // shows "in -1 min". A null expiry shows "Never".
            String advertiserExpires = lastExpiresAt != null ? String.format(Locale.US, "in %d min",  TimeUnit.MILLISECONDS.toMinutes(lastExpiresAt.getTime() - System.currentTimeMillis())) : "Never";
            Timber.i(" - roamingId: [%s], expires: [%s]", lastRoamingId, advertiserExpires);
            String lastStarted = lastStartedAt != null ? String.format(Locale.US, "%d min ago", TimeUnit.MILLISECONDS.toMinutes(System.currentTimeMillis() - lastStartedAt.getTime())) : "Never";
            String lastFailed = lastStartFailureAt != null ? String.format(Locale.US, "%d min ago", TimeUnit.MILLISECONDS.toMinutes(System.currentTimeMillis() - lastStartFailureAt.getTime())) : "Never";
            // Printed as success/failure/total start attempts.
            Timber.i(" - start: [%d/%d/%d] success: [%s], failure: [%s]", successStartAttempts, failedStartAttempts, totalStartAttempts, lastStarted, lastFailed);
            String presenceExpiresAt = self.expiresAt != null ? String.format(Locale.US, "in %d min", TimeUnit.MILLISECONDS.toMinutes(self.expiresAt.getTime() - System.currentTimeMillis())) : "Never";
            Timber.i(" - presenceId: [%s], presenceExpires: [%s]", self.id, presenceExpiresAt);
            Timber.i(" - mac: [%s], rotation: [%s]", mac, lastRotationDetectedAt != null ? String.format(Locale.US, "%d min ago", TimeUnit.MILLISECONDS.toMinutes(System.currentTimeMillis() - lastRotationDetectedAt.getTime())) : "Never");
            Timber.i("********************** End of Summary: **********************");
        }
    }

    /**
     * The identity hash of the current advertiser tags log lines, so lines from different
     * advertiser instances can be told apart. The text "null" means there is none.
     */
    private String getAdvertiserString() {
        return ProxySDK.getComponent().bluetoothLeAdvertiser() != null ? String.valueOf(System.identityHashCode(ProxySDK.getComponent().bluetoothLeAdvertiser())) : "null";
    }

    /**
     * Returns the session registered for the device. If none exists, it builds a new one keyed by
     * a fixedId taken from the written value. The new session is not registered here, and null is
     * returned when the value is too short.
     */
    private Session getSession(BluetoothDevice device, String valueHex) {
        PresenceManager presenceManager = ProxySDK.getComponent().presenceManager();
        String presenceName = presenceManager.getPresenceName(device.getAddress());

        // session
        Session session = presenceManager.getSession(device.getAddress());
        // A registered session is returned unchanged; a null valueHex returns null.
        if (session == null && valueHex != null) {
            String fixedId = null;

            // try to get fixedId
            if (valueHex.length() < 32) {
                // Fewer than 32 hex characters (16 bytes) cannot hold a fixedId, so no session is
                // created.
                Exception e = new BleException(String.format("No fixedId in challenge for %s: %s", device, valueHex));
                Timber.e(e,
                        "[%s | %s] [%s] onCharacteristicWriteRequest <- Encoding value failed: %s", device.getAddress(), presenceName, getAdvertiserString(), e.toString());
            } else {
                // For example, a 20-byte write gives 40 hex characters, and the first 32 of them
                // become the fixedId.
                fixedId = valueHex.substring(0, 32);
            }

            // create session
            if (fixedId != null) {
                Timber.i("[%s] New session for %s, fixedId=%s", getAdvertiserString(), device, fixedId);

                session = new Session(ProxySDK.getComponent().rxBleClient().getBleDevice(device.getAddress()),
                        presenceManager,
                        ProxySDK.getComponent().connectivityManager(),
                        ProxySDK.getComponent().answersUtil(),
                        ProxySDK.getComponent().rxBleClient(),
                        ProxySDK.getComponent().expirableManager(),
                        fixedId,
                        ProxySDK.getComponent().signalEnabledSetting());
            }
        }

        return session;
    }

    /**
     * Subscribes once; a live subscription is kept as is. Each state change from RxBleClient
     * either enables or disables advertising on the main thread, and then updates the service
     * notification.
     */
    private void observeRxBleClient() {
        // get the rxbleclient to listen for state changes to only advertise if bluetooth is ready
        RxBleClient rxBleClient = ProxySDK.getComponent().rxBleClient();
        if (rxBleClient != null) {
            if (rxBleClientSubscription == null || rxBleClientSubscription.isDisposed()) {
                Timber.i("BleAdvertiserService set up RxBleClient observable");

                rxBleClientSubscription = rxBleClient.observeStateChanges()
                        .subscribeOn(Schedulers.newThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(state -> {
                            Timber.i("BleAdvertiserService RxBleClient state changed to %s", state);

                            // READY runs enable after a 500 ms pause, which blocks the main
                            // thread; any other state disables with the mapped error code.
                            if (state.equals(RxBleClient.State.READY)) {
                                // Give a delay of 0.5 second for the BluetoothLeAdvertiser to become available
                                try {
                                    Thread.sleep(500);
                                } catch (InterruptedException e) {
                                    Timber.e(new Exception(e));
                                }

                                enable();
                            } else {
                                disable(getErrorCodeFromBleState(state));
                            }

                            // The notification is updated for every state, after enable or disable
                            // has run.
                            updateServiceNotification(state);
                        }, e -> {
                            // Errors from the state stream are only logged; the subscription ends
                            // and is not renewed while it stays stored.
                            Timber.e(new Exception(e),
                                    "BleAdvertiserService Exception while observing RxBleClient state: %s",
                                    e.toString());
                        });
            }
        }
    }
}
