/*
 * Turns setup progress, command results, API exceptions, messages and resets into events for one
 * ConnectionListener, and does nothing when that listener is null. Command notifications branch on
 * the command type: POLL only increments a counter that later PERSONALIZE events carry, and AKE
 * events carry their own running count. Both counters belong to the instance and are shared by the
 * success and error paths.
 */
package app.ble.scan;

import com.assaabloy.mobilekeys.api.internal.InternalErrorCode;
import com.assaabloy.mobilekeys.api.internal.util.ApiException;
import com.assaabloy.mobilekeys.endpointApi.dto.SetupCommand;

public class SetupEventDispatcher {

    private final ConnectionListener listener;

    /**
     * Shared by notifyCommand and notifyCommandError and never reset, so it counts every POLL this
     * dispatcher has seen.
     */
    private int pollCount = 0;
    /**
     * Incremented before use, so the first AKE event reports 1 and the next reports 2.
     */
    private int akeCount = 0;

    public SetupEventDispatcher(ConnectionListener listener) {
        this.listener = listener;
    }

    /**
     * A null code becomes UNKNOWN_ERROR, so error events never carry null.
     */
    private InternalErrorCode defaultErrorCode(InternalErrorCode errorCode) {
        return errorCode != null ? errorCode : InternalErrorCode.UNKNOWN_ERROR;
    }

    public void notifyError(int progress, InternalErrorCode errorCode) {
        if (listener == null) {
            return;
        }
        InternalErrorCode effectiveErrorCode = defaultErrorCode(errorCode);
        listener.onMessage(new SessionEvent(progress, effectiveErrorCode));
    }

    public void notifyCommandError(SetupCommand setupCommand, InternalErrorCode errorCode, int progress) {
        if (listener == null || setupCommand == null) {
            return;
        }

        InternalErrorCode effectiveErrorCode = defaultErrorCode(errorCode);
        switch (setupCommand.getCommandType()) {
            case CDM:
                listener.onMessage(new CountedEvent(progress, effectiveErrorCode));
                break;
            case POLL:
                // POLL sends no event; for example, two POLLs followed by a PERSONALIZE error give
                // a TimedEvent with count 2.
                pollCount++;
                break;
            case PERSONALIZE:
                listener.onMessage(new TimedEvent(progress, effectiveErrorCode, pollCount));
                break;
            case AKE:
                listener.onMessage(new ProtocolErrorResult(progress, ++akeCount, effectiveErrorCode));
                break;
            // Any other command type sends nothing and changes no counter.
            default:
        }
    }

    public void notifyApiException(ApiException exception) {
        if (listener == null) {
            return;
        }
        listener.onMessage(new ErrorEvent(exception));
    }

    public void notifyMessage(String message) {
        if (listener == null) {
            return;
        }
        listener.onSessionEvent(message);
    }

    public void notifyProgress(int progress) {
        if (listener == null) {
            return;
        }
        listener.onMessage(new SessionEvent(progress));
    }

    /**
     * Success counterpart of notifyCommandError: it uses the same counters and builds the same
     * event types, without an error code.
     */
    public void notifyCommand(SetupCommand setupCommand, int progress) {
        if (listener == null || setupCommand == null) {
            return;
        }

        switch (setupCommand.getCommandType()) {
            case CDM:
                listener.onMessage(new CountedEvent(progress));
                break;
            case POLL:
                pollCount++;
                break;
            case PERSONALIZE:
                listener.onMessage(new TimedEvent(progress, pollCount));
                break;
            case AKE:
                listener.onMessage(new ProtocolErrorResult(progress, ++akeCount));
                break;
            default:
        }
    }

    public void notifyReset() {
        if (listener == null) {
            return;
        }
        listener.onMessage(new ResetEvent());
    }
}
