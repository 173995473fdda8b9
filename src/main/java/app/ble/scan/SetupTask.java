package app.ble.scan;

import com.assaabloy.mobilekeys.api.ApplicationProperty;
import com.assaabloy.mobilekeys.api.EndpointInfo;
import com.assaabloy.mobilekeys.api.MobileKeysCallback;
import com.assaabloy.mobilekeys.api.internal.InternalErrorCode;
import com.assaabloy.mobilekeys.api.internal.util.ApiException;
import com.assaabloy.mobilekeys.api.session.ReaderSession;
import com.assaabloy.mobilekeys.api.tsm.Environment;
import com.assaabloy.mobilekeys.endpointApi.dto.AkeCommand;
import com.assaabloy.mobilekeys.endpointApi.dto.CommandStatus;
import com.assaabloy.mobilekeys.endpointApi.dto.EndpointApiProperty;
import com.assaabloy.mobilekeys.endpointApi.dto.PollForMoreData;
import com.assaabloy.mobilekeys.endpointApi.dto.SetupAcknowledge;
import com.assaabloy.mobilekeys.endpointApi.dto.SetupCommand;
import com.assaabloy.seos.access.apdu.ApduCommand;
import com.assaabloy.seos.access.apdu.ApduResult;
import com.assaabloy.seos.access.util.SeosConstants;
import com.google.gson.Gson;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Queue;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SetupTask implements Transaction {
    private static final Logger logger = LoggerFactory.getLogger(SetupTask.class);
    private final Queue<QueuedRequest> pendingCommands;

    private ReaderSession readerSession;
    private final EndpointStore endpointStore;
    private final Environment environment;
    private final DeviceSession sessionContext;
    private final HttpClient httpClient;
    private final MobileKeysCallback callback;
    private final String invitationCode;
    private final ApplicationProperty[] properties;
    private final SetupEventDispatcher transactionLog;
    
    

    public SetupTask(Queue<QueuedRequest> pendingCommands, Environment environment, HttpClient httpClient, String invitationCode, MobileKeysCallback callback, DeviceSession sessionContext, ConnectionListener connectionListener, EndpointStore endpointStore, ApplicationProperty... properties) {
        this.pendingCommands = pendingCommands;
        this.environment = environment;
        this.httpClient = httpClient;
        this.callback = callback;
        this.invitationCode = invitationCode;
        this.sessionContext = sessionContext;
        this.endpointStore = endpointStore;
        this.properties = properties;
        this.transactionLog = new SetupEventDispatcher(connectionListener);
        
        
    }

    private HttpResponse requestInvitation() throws CommunicationException, SetupException {
        if (sessionContext.getEndpointStore().getDescription() == null) {
            sessionContext.getEndpointStore().getTitle();
        }
        
        Map<EndpointApiProperty, String> props = EndpointPropertyMapper.buildProperties(sessionContext, properties); 

        HttpResponse response = httpClient.send(buildPath(invitationCode), new Gson().toJson(props), HttpClient.Method.POST);
        
        transactionLog.notifyProgress(response.getStatusCode());
        
        if (response.getStatusCode() == 404 || response.getStatusCode() == 400) {
            SetupException invitationException = new SetupException(StringCipher.decodeWithCharCipher("", '\u00d9', 'g', '\u0003'), InternalErrorCode.UNKNOWN_INVITATION_CODE);
            transactionLog.notifyError(response.getStatusCode(), SetupException.getErrorCode(invitationException));
            throw invitationException;
        }
        
        return response;
    }

    private String buildUrl(String invitationCode, String commandId) {
        return MessageFormatter.formatOptionalNote( 
               getEnvironmentUrl(), 
               invitationCode, 
               commandId, 
               sessionContext.getEndpointStore().getDescription() 
        );
    }

    private HttpResponse pollQueuedCommand() throws CommunicationException { 
        QueuedRequest pending = pendingCommands.poll(); 
        return sendRequest( 
            pending.getName(), 
            pending.getValue(), 
            pending.getType() 
        );
    }

    private String getEnvironmentUrl() { return environment.url(); }

    // Waits for the poll interval requested by the server; an interruption simply ends the wait.
    private void sleepForPoll(SetupCommand setupCommand) {
        try {
            PollForMoreData pollCommand = (PollForMoreData) setupCommand;
            long pollIntervalMillis = pollCommand.getPollIntervalMillis();

            Method sleep = Thread.class.getMethod(
                    MethodNameDecoder.decodeKeyedInterned("", '\u00a5', '\u0087', '\u0001'),
                    long.class
            );
            try {
                sleep.invoke(null, pollIntervalMillis);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
        } catch (InterruptedException ignored) {
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    private SetupAcknowledge dispatchCommand(SetupCommand command) {
        switch ((command).getCommandType()) {
            case POLL:
                sleepForPoll(command);
                return new SetupAcknowledge().withCommandStatus(CommandStatus.OK);

            case AKE:
                return processAke((AkeCommand) command);
        }

        throw new IllegalArgumentException(StringCipher.decodeWithStringCipher("", '[', '\u0001') + command.getCommandType());
    }

    private HttpResponse processCommand(HttpResponse previousResponse) throws SetupException, CommunicationException {
        String body = previousResponse.getBody();
        SetupCommand command = SetupCommandParser.parseCommand(body);

        try {
            SetupAcknowledge response = dispatchCommand(command);
            String path = buildUrl(invitationCode, command.getCommandId());
            String payload = new Gson().toJson(response);
            HttpResponse httpResponse = sendRequest(path, payload, HttpClient.Method.PUT);

            transactionLog.notifyCommand(command, httpResponse.getStatusCode());

            return httpResponse;
        } catch (ApiException e) {
            String path = buildUrl(invitationCode, command.getCommandId());
            String payload = new Gson().toJson(new SetupAcknowledge().withCommandStatus(CommandStatus.FAILED));
            HttpResponse httpResponse = sendRequest(path, payload, HttpClient.Method.PUT);

            transactionLog.notifyCommandError(command, e.getErrorCode(), httpResponse.getStatusCode());

            throw new SetupException(e.getMessage(), e.getErrorCode());
        }
    }

    private HttpResponse fetchNextResponse() throws SetupException, CommunicationException { 
        if (pendingCommands.isEmpty()) {
            return requestInvitation(); 
        } else {
            return pollQueuedCommand(); 
        }
    }

    private void closeReaderSession() {
        if (this.readerSession == null || !this.readerSession.isSessionOpen()) {
            return;
        }

        this.readerSession.close();
    }

    private EndpointInfo fetchEndpointInfo(SessionFactory seSession) {
        try {
            EndpointInfoLoader provider = new EndpointInfoLoader(seSession, this.endpointStore, this.environment);
            return provider.loadEndpointInfo();
        } catch (Exception e) {
        }

        return null;
    }

    private String buildPath(String endpoint) { 
        return MessageFormatter.formatPair(getEnvironmentUrl(), endpoint); 
    }

    private HttpResponse sendRequest(String path, String body, HttpClient.Method method) throws CommunicationException {
        pendingCommands.add(new QueuedRequest(path, body, method));
        HttpResponse httpResponse = this.httpClient.send(path, body, method);
        this.pendingCommands.clear();
        return httpResponse;
    }

    private SetupAcknowledge processAke(AkeCommand command) {
        if (this.readerSession == null || !this.readerSession.isSessionOpen()) {
            this.readerSession = this.sessionContext.getSecureElement().createReaderSession(SeosConstants.getSeosAppletAid(), false);
        }

        List<String> responses = new ArrayList<>();

        for (String commandApdu : command.getCommands()) {
            ApduCommand apduCommand = ApduCommand.parseHexString(commandApdu);

            ApduResult apduResult = this.readerSession.process(apduCommand);
            if (!apduResult.isValidStatus()) {
                throw new ApiException(InternalErrorCode.SECURE_ELEMENT_ERROR);
            }

            responses.add(apduResult.toHexString());
        }

        if (!command.isKeepSession()) {
            closeReaderSession();
        }

        SetupAcknowledge ack = new SetupAcknowledge();
        ack.setCommandStatus(CommandStatus.OK);
        ack.setResponseApdus(responses);
        return ack;
    }

    @Override
    public FailureResult execute() {
        try {
            HttpResponse httpResponse = fetchNextResponse();

            while (httpResponse.isSuccessful() && httpResponse.hasCommand()) {
                httpResponse = processCommand(httpResponse);
            }

            if (httpResponse.isSuccessful()) {
                EndpointInfo endpointInfo = fetchEndpointInfo(this.sessionContext.getSecureElement());

                if (endpointInfo != null) {
                    this.transactionLog.notifyMessage(endpointInfo.getServer());

                    this.endpointStore.storeTime(endpointInfo.getSeosId(), System.currentTimeMillis());
                    this.endpointStore.remove(endpointInfo.getDirectDownloadURL());
                }

                this.transactionLog.notifyReset();

                return new TransactionResult(callback);
            }

           
            ApiException apiException = new ApiException(
                InternalErrorCode.fromStatusCode(httpResponse.getStatusCode()),
                StringCipher.decodeWithCharCipher("", '\u0010', '\u00a3', '\u0002')
                    + httpResponse.getStatusCode()
                    + StringCipher.decodeWithStringCipher("", '\u00d3', '\u0003')
                    + httpResponse.getBody()
            );

            this.transactionLog.notifyApiException(apiException);

            return new TransactionResult(callback, apiException);
        } catch (CommunicationException e) {
            closeReaderSession();
            ApiException apiException = new ApiException(InternalErrorCode.SERVER_COMMUNICATION_FAILED, e);
            this.transactionLog.notifyApiException(apiException);
            return new TransactionResult(callback, apiException);
        } catch (SetupException e) {
            closeReaderSession();
            ApiException apiException = new ApiException(SetupException.getErrorCode(e), e);
            this.transactionLog.notifyApiException(apiException);
            return new TransactionResult(callback, apiException);
        } finally {
            closeReaderSession();
        }
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    private static class SetupException extends Exception {
        private final InternalErrorCode errorCode;

        public SetupException(String message, InternalErrorCode errorCode) {
            super(message);
            this.errorCode = errorCode;
        }

        public static InternalErrorCode getErrorCode(SetupException e) {
            return e.errorCode;
        }
    }

}
