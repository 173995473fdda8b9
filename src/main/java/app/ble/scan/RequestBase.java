/*
 * Handles one server command in a key-provisioning session. createRequest parses the JSON command,
 * reports progress, and returns a JSON acknowledgement with the command id in a KeyValue. Poll
 * commands wait the requested interval and acknowledge with no APDUs. Other commands run their
 * APDU script on the secure element session; uninstall commands also remove the applet, and issue,
 * revoke and update commands send an event to the listener. Subclasses supply postRequest, and
 * onComplete records the device's completion time in the endpoint store.
 */
package app.ble.scan;

import com.assaabloy.mobilekeys.api.MobileKeysCallback;
import com.assaabloy.mobilekeys.api.ProgressType;
import com.assaabloy.mobilekeys.api.secureelement.AsynchronousUninstallParameters;
import com.assaabloy.mobilekeys.api.secureelement.SecureElementConnection;
import com.assaabloy.mobilekeys.endpointApi.dto.CommandStatus;
import com.assaabloy.mobilekeys.endpointApi.dto.SeosAcknowledgement;
import com.assaabloy.mobilekeys.endpointApi.dto.SeosCommand;
import com.assaabloy.mobilekeys.endpointApi.dto.SeosCommandType;
import com.google.gson.Gson;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collections;

public abstract class RequestBase extends ProvisioningTask {

    private final EndpointStore keyStore;
    public final String sessionId;
    public final String deviceAddress;
    private final SessionFactory secureElement;
    private final ConnectionListener eventSink;

    public RequestBase(String sessionId, String deviceAddress, EndpointStore keyStore, HttpClient base, SessionFactory secureElement,
                       MobileKeysCallback callback, ConnectionListener eventSink) {
        super(base, callback);

        this.sessionId = sessionId;
        this.deviceAddress = deviceAddress;
        this.keyStore = keyStore;
        this.secureElement = secureElement;
        this.eventSink = eventSink;
    }

    /**
     * Builds the command id from the session id, device address, raw id and the store's
     * description through MessageFormatter.
     */
    private String decodeString(String value) {
        return MessageFormatter.formatOptionalSuffix(sessionId, deviceAddress, value, keyStore.getDescription());
    }

    // Invokes a static Thread method by reflection with the given delay; an interrupt ends the wait.
    private void sleepMillis(long millis) {
        try {
            // The method name comes from StringDecoder at runtime; if the lookup fails,
            // NoSuchMethodException reaches the outer catch and is rethrown unchecked.
            Method method = Thread.class
                    .getMethod(StringDecoder.decode("", '\u0085', '\u001f', '\0'), long.class);
            Object[] args = {millis};
            try {
                try {
                    method.invoke(null, args);
                    return;
                } catch (InvocationTargetException e) {
                    // Unwraps the reflective wrapper so the real exception reaches the catches
                    // below; an InterruptedException ends the wait and the method returns
                    // normally.
                    throw e.getCause();
                }
            } catch (InterruptedException ignore) {
                return;
            }
        } catch (Throwable thrown) {
            // Any other throwable, checked or unchecked, is rethrown as-is without being declared.
            throw rethrow(thrown);
        }
    }

    /**
     * Only ISSUE, REVOKE and UPDATE send an event; every other type falls through and sends
     * nothing.
     */
    private void dispatchCommandEvent(SeosCommandType type) {
        switch (type) {
            case ISSUE:
                eventSink.onMessage(new FeatureFlags());
                break;
            case REVOKE:
                eventSink.onMessage(new DefaultConfig());
                break;
            case UPDATE:
                eventSink.onMessage(new ReleaseEvent());
                break;
        }
    }

    @Override
    public KeyValue createRequest(String sources) throws ProtocolException {
        Gson gson = new Gson();

        // The command type read from this object selects the progress report, the poll branch, the
        // uninstall step and the event.
        SeosCommand response = gson.fromJson(sources, SeosCommand.class);

        reportProgress(ProgressType.fromCommandType(response.getSeosCommandType()));

        String commandId = decodeString(response.getCommandId());

        if (response.getSeosCommandType() == SeosCommandType.POLL) {
            // Blocks the calling thread for the server's poll interval before acknowledging, so
            // this must run on a thread that is allowed to wait.
            sleepMillis(response.getPollIntervalMillis());

            SeosAcknowledgement acknowledgement = new SeosAcknowledgement()
                    .withCommandStatus(CommandStatus.OK)
                    .withResponseApdus(Collections.<String>emptyList());

            return new KeyValue(gson.toJson(acknowledgement), commandId);
        } else {
            // Decodes the command's hex APDU strings and runs them as one offline script; the
            // script's response APDUs go into the acknowledgement.
            ApduCommandList script = ApduCommandList.fromHexStrings(response.getSnmpApdus());

            OfflineScriptResult scriptResult = secureElement.executeOfflineScript(script);

            SeosAcknowledgement acknowledgement = new SeosAcknowledgement()
                    .withCommandStatus(CommandStatus.OK)
                    .withResponseApdus(scriptResult.getResponseApdus());

            if (response.getSeosCommandType() == SeosCommandType.UNINSTALL) {
                // The uninstall request carries the command id and the acknowledgement JSON as
                // already built, still marked OK.
                SecureElementConnection.UninstallResult result = secureElement.uninstallApplet(new AsynchronousUninstallParameters(commandId, gson.toJson(acknowledgement)));

                // An asynchronous uninstall stops processing with a ProtocolException instead of
                // returning an acknowledgement; any other non-OK result returns the
                // acknowledgement marked FAILED, still carrying the script responses.
                if (result == SecureElementConnection.UninstallResult.ASYNCHRONOUS) {
                    throw new ProtocolException(CipherDecoder.decodeWithCharCipher("", ']', '\u0088', '\0'), null);
                } else if (result != SecureElementConnection.UninstallResult.OK) {
                    acknowledgement.setCommandStatus(CommandStatus.FAILED);
                }
            }

            // Sent after the script runs, and for uninstall after the applet result, so the event
            // follows a completed command.
            dispatchCommandEvent(response.getSeosCommandType());

            return new KeyValue(gson.toJson(acknowledgement), commandId);
        }
    }

    public String getSessionId() {
        return sessionId;
    }

    @Override
    public abstract HttpResponse postRequest(HttpClient request) throws CommunicationException;

    public String getDeviceAddress() {
        return deviceAddress;
    }

    @Override
    public void onComplete() {
        // Records the wall-clock completion time against this device's address.
        keyStore.storeTime(deviceAddress, System.currentTimeMillis());
    }

    public String getKeyData() {
        return keyStore.getDescription();
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
