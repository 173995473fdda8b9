package app.ble.scan;

import com.assaabloy.mobilekeys.api.ApiConfiguration;
import com.assaabloy.mobilekeys.api.ApplicationProperty;
import com.assaabloy.mobilekeys.api.EndpointInfo;
import com.assaabloy.mobilekeys.api.EndpointSetupConfiguration;
import com.assaabloy.mobilekeys.api.MobileKey;
import com.assaabloy.mobilekeys.api.MobileKeys;
import com.assaabloy.mobilekeys.api.MobileKeysApiErrorCode;
import com.assaabloy.mobilekeys.api.MobileKeysCallback;
import com.assaabloy.mobilekeys.api.MobileKeysException;
import com.assaabloy.mobilekeys.api.MobileKeysListener;
import com.assaabloy.mobilekeys.api.internal.InternalErrorCode;
import com.assaabloy.mobilekeys.api.internal.util.ApiException;
import com.assaabloy.mobilekeys.api.session.ReaderSession;
import com.assaabloy.mobilekeys.api.tsm.Environment;
import com.assaabloy.mobilekeys.common.invitation.InvitationCode;
import com.assaabloy.seos.access.Session;
import com.assaabloy.seos.access.SessionParameters;
import com.assaabloy.seos.access.commands.Commands;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Queue;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MobileKeysImpl implements MobileKeys, MobileKeysInternal {

    private static final Logger logger = LoggerFactory.getLogger(MobileKeysImpl.class);
    private final SessionFactory sessionFactory;
    private final TransactionExecutor commandExecutor;
    private final ApiConfiguration configuration;
    private final Queue<QueuedRequest> pendingTasks;
    private final EndpointSettings endpointSettings;
    private final ConnectionListener listener;
    private final ReaderSessionFactory taskFactory;
    private final HttpClient httpClient;
    private final MobileKeyRepository keyVault;
    private final EndpointInfoLoader endpointProvider;
    private final HandlerTimer scheduler;
    private final SyncScheduler syncScheduler;
    private boolean environmentNotified = false;

    public MobileKeysImpl(SessionFactory sessionFactory, TransactionExecutor commandExecutor,
                          ApiConfiguration configuration, Queue<QueuedRequest> pendingTasks,
                          ConnectionListener listener, EndpointSettings settings,
                          KeyManager syncCallback, ReaderSessionFactory taskFactory,
                          MobileKeyRepository keyVault, EndpointInfoLoader provider,
                          HttpClient httpClient) {
        this.sessionFactory = sessionFactory;
        this.commandExecutor = commandExecutor;
        this.configuration = configuration;
        this.pendingTasks = pendingTasks;
        this.endpointSettings = settings;
        this.listener = listener;
        this.taskFactory = taskFactory;
        this.httpClient = httpClient;
        this.syncScheduler = new SyncScheduler(commandExecutor, syncCallback, sessionFactory);
        this.keyVault = keyVault;
        this.endpointProvider = provider;
        this.scheduler = new HandlerTimer();
    }

    private void submit(Transaction task) throws ApiException {
        submitTask(task, false);
    }

    private void cancelPending() {
        sessionFactory.removeVault();
    }

    private static boolean isBlank(String str) {
        return str == null || str.length() == 0;
    }

    @Override
    public void activateKey(MobileKey key) throws MobileKeysException {
        setKeyActive(key, true);
    }

    @Override
    public void addListener(MobileKeysListener listener) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void applicationStartup(MobileKeysCallback callback, ApplicationProperty... applicationProperties) {
        try {
            notifyEnvironment(listener);
            EndpointInfo info = findEndpointInfo();
            if (info != null) {
                List<Transaction> tasks = new ArrayList<>();
                if (!info.isPersonalized()) {
                    callback.handleMobileKeysTransactionCompleted();
                    return;
                }
                DeviceSession deviceSession = new DeviceSession(info, endpointSettings, configuration, sessionFactory);
                tasks.add(new ListenerTransaction(callback, listener, endpointSettings));
                tasks.add(taskFactory.createSession(callback,
                        httpClient, deviceSession, endpointSettings, pendingTasks, Arrays.asList(applicationProperties)));
                tasks.add(new PropertyUpdateTask(httpClient, callback, deviceSession, applicationProperties));

                submit(new TransactionList(tasks));
            } else {
                postSyncEvent(false);
                resumeUpdate(callback);
            }
            syncScheduler.trySync();
        } catch (ApiException e) {
            callback.handleMobileKeysTransactionFailed(convertApiException(e));
        } catch (MobileKeysException ex) {
            callback.handleMobileKeysTransactionFailed(ex);
        }
    }

    @Override
    public void deactivateKey(MobileKey key) throws MobileKeysException {
        setKeyActive(key, false);
    }

    @Override
    public void endpointSetup(MobileKeysCallback callback, String invitationCode, EndpointSetupConfiguration config) {
        EndpointSetupConfiguration configuration = config == null ?
                new EndpointSetupConfiguration.Builder().build() : config;
        try {
            announceSyncStart();

            if (!InvitationCode.validateCodeFormat(invitationCode)) {
                throw new ApiException(InternalErrorCode.UNKNOWN_INVITATION_CODE);
            }
            EndpointInfo info = findEndpointInfo();
            if (info == null) {
                cancelPending();
                info = getEndpointInfo(); // recreate endpoint info after state corruption
            }
            if (!isSetupComplete(info) && !invitationCode.equals(endpointSettings.getLocale())) {
                clearState();
            }
            endpointSettings.setName(invitationCode);
            Environment environment;
            if (this.configuration.environment() == null) {
                environment = SeosEnvironment.environmentFromInvitation(invitationCode);
            } else {
                environment = this.configuration.environment();
                SeosEnvironment.checkInvitationCode(environment, invitationCode);
            }
            SeosEnvironment.checkPersonalized(environment, info);

            List<Transaction> tasks = new ArrayList<>();
            tasks.add(new ListenerTransaction(callback, listener, endpointSettings));
            tasks.add(new SetupTask(pendingTasks, environment, httpClient, invitationCode,
                    callback, new DeviceSession(info, endpointSettings, this.configuration, sessionFactory),
                    listener, endpointSettings, configuration.applicationProperties()));

            if (configuration.setupAkeKey() != null) {
                SetupKeyPreparer.prepareKey(configuration.setupAkeKey());
            }

            submit(new TransactionList(tasks));
        } catch (ApiException e) {
            MobileKeysException ex = convertApiException(e);
            notifyFailure(e);
            callback.handleMobileKeysTransactionFailed(ex);
        } catch (Exception e) {
            ApiException ae = toApiException(e);
            notifyFailure(ae);
            callback.handleMobileKeysTransactionFailed(convertApiException(ae));
        }
    }

    @Override
    public void endpointSetup(MobileKeysCallback callback,
                              String invitationCode,
                              ApplicationProperty... applicationProperties) {
        endpointSetup(callback, invitationCode,
                new EndpointSetupConfiguration.Builder().setApplicationProperties(applicationProperties).build());
    }


    @Override
    public void endpointUpdate(MobileKeysCallback callback) {
        try {
            EndpointInfo info = findEndpointInfo();
            if (info != null) {
                if (!info.isPersonalized()) {
                    throw new ApiException(InternalErrorCode.ENDPOINT_NOT_SETUP);
                } else if (isBlank(info.getSeosId()) || isBlank(info.getDirectDownloadURL())) {
                    throw new ApiException(InternalErrorCode.INTERNAL_ERROR);
                }
                List<Transaction> tasks = new ArrayList<>();
                String downloadURL = info.getDirectDownloadURL();
                String seosId = info.getSeosId();
                tasks.add(new RegistrationTask(downloadURL, seosId, endpointSettings, httpClient, sessionFactory, callback, listener));

                submit(new TransactionList(tasks));
            } else {
                postSyncEvent(false);
                resumeUpdate(callback);
            }
            syncScheduler.trySync();
        }  catch (ApiException e) {
            callback.handleMobileKeysTransactionFailed(convertApiException(e));
        }
        catch (MobileKeysException e) {
            callback.handleMobileKeysTransactionFailed(e);
        }
    }

    @Override
    public String generateOtp(MobileKey key) throws MobileKeysException {
        try {
            checkNotBusy();
            return new OtpReader(sessionFactory, key).readOtpValue();
        } catch (Exception e) {
            throw toMobileKeysException(e);
        }
    }

    @Override
    public EndpointInfo getEndpointInfo() throws MobileKeysException {
        try {
            return endpointProvider.loadEndpointInfo();
        } catch (Exception ex) {
            throw toMobileKeysException(ex);
        }
    }

    @Override
    public long getOtpCounter(MobileKey key) throws MobileKeysException {
        try {
            checkNotBusy();
            return new OtpReader(sessionFactory, key).readOtpCounter();
        } catch (Exception e) {
            throw toMobileKeysException(e);
        }
    }

    @Override
    public boolean isEndpointSetupComplete() throws MobileKeysException {
        return isSetupComplete(getEndpointInfo());
    }

    @Override
    public List<MobileKey> listMobileKeys() throws MobileKeysException {
        try {
            return keyVault.getActiveKeys();
        } catch (Exception e) {
            throw toMobileKeysException(e);
        }
    }

    @Override
    public ReaderSession openReaderSession() throws MobileKeysException {
        try {
            return sessionFactory.createReaderSession(sessionFactory.getSeosAppletAid(), true);
        } catch (Exception e) {
            throw toMobileKeysException(e);
        }
    }

    @Override
    public Session openSeosAccessApiSession(SessionParameters sessionParameters) throws MobileKeysException {
        try {
            return sessionFactory.establishSession(sessionParameters);
        } catch (Exception e) {
            throw toMobileKeysException(e);
        }
    }

    @Override
    public void removeListener(MobileKeysListener listener) {
        throw new UnsupportedOperationException();
    }

    @Override
    public ConnectionListener getListener() { return listener; }

    public HandlerTimer getScheduler() { return scheduler; }

    @Override
    public void scheduleReadback() {
        syncScheduler.forceSync();
    }

    @Override
    public void unregisterEndpoint(MobileKeysCallback callback) {
        try {
            startDownload(callback);
        } catch (MobileKeysException e) {
            callback.handleMobileKeysTransactionFailed(e);
        }
    }

    private void clearState() {
        sessionFactory.uninstallApplet(null);
        pendingTasks.clear();
    }

    private void notifyEnvironment(ConnectionListener listener) {
        try {
            EndpointInfo endpointInfo = getEndpointInfo();
            if (endpointInfo.isPersonalized()) {
                Environment environment = SeosEnvironment.fromDisplayName(endpointInfo.getServer());
                int keyCount = listMobileKeys().size();
                if (!environmentNotified) {
                    listener.onRequestFailed(environment.displayName(), keyCount);
                    environmentNotified = true;
                }
            }
        } catch (Exception e) {
        }
    }

    private MobileKeysException toMobileKeysException(Exception ex) {
        if (ex instanceof MobileKeysException) {
            return (MobileKeysException) ex;
        } else if (ex instanceof ApiException) {
            return convertApiException((ApiException) ex);
        } else {
            new StringBuilder().append(ex.getClass().getName())
                    .append(StringCodec.decodeWithStringCipher("", '\u00c3', '\u0002')).append(ex.getMessage());
            return new MobileKeysException(MobileKeysApiErrorCode.INTERNAL_ERROR, ex);
        }
    }

    private boolean isSetupComplete(EndpointInfo info) {
        return info.isPersonalized() && pendingTasks.isEmpty();
    }

    private void setKeyActive(MobileKey key, boolean isActive) throws MobileKeysException {
        Session session = null;
        try {
            session = openSeosAccessApiSession(MobileKeys.ADMIN_SESSION_PARAMS);
            CommandResultChecker.throwIfFailed(
                    session.execute(Commands.enableDisableAdf(key.getIdentifier().oid(), isActive)),
                    StringCodec.decodeWithCharCipher("", '\u00ec', 'C', '\u0003'));
        } finally {
            if (session != null) {
                session.close();
            }
        }
    }

    private void postSyncEvent(boolean completed) {
        listener.onMessage(new StorageEventImpl(StorageEventImplKind.SYNC_EVENT, completed));
    }

    private void notifyFailure(ApiException ex) {
        if (listener != null) {
            listener.onMessage(new ErrorEvent(ex));
        }
    }

    private void startDownload(MobileKeysCallback callback) throws MobileKeysException {
        EndpointInfo info = getEndpointInfo();
        String downloadURL = info.getDirectDownloadURL();
        String seosId = info.getSeosId();
        DeviceRequest task = new DeviceRequest(downloadURL, seosId, endpointSettings, httpClient, sessionFactory, callback, listener);
        submit(task);
    }

    private void checkNotBusy() throws MobileKeysException {
        if (commandExecutor.isBusy()) {
            throw new MobileKeysException(MobileKeysApiErrorCode.SDK_BUSY);
        }
    }

    /**
     * Hands the task to the executor; in exclusive mode it fails while another transaction is running.
     */
    private void submitTask(Transaction task, boolean sync) throws ApiException {
        try {
            if (sync) {
                commandExecutor.schedule(task);
            } else {
                commandExecutor.executeLater(task);
            }
        } catch (Exception e) {
            throw toApiException(e);
        }
    }

    private ApiException toApiException(Exception ex) {
        if (ex instanceof ApiException) {
            return (ApiException) ex;
        } else {
            return new ApiException(InternalErrorCode.UNKNOWN_ERROR, ex);
        }
    }

    private EndpointInfo findEndpointInfo() throws MobileKeysException {
        try {
            return getEndpointInfo();
        } catch (MobileKeysException e) {
            if (e.getErrorCode() == MobileKeysApiErrorCode.VAULT_CORRUPT) {
                return null;
            }
            throw e;
        }
    }

    private void resumeUpdate(MobileKeysCallback callback) {
        submit(new DecryptionFailureHandler(callback, sessionFactory));
    }

    private MobileKeysException convertApiException(ApiException e) {
        new StringBuilder().append(e.getClass().getName())
                .append(StringCodec.decodeWithStringCipher("", '\u00ad', '\u0005')).append(e.getMessage());
        return new MobileKeysException(
                e.getErrorCode(),
                e.getCause(),
                e.getErrorStatus());
    }

    private void announceSyncStart() {
        ConnectionListener listener = this.listener;
        if (listener != null) {
            listener.onCommand(ConfigSource.ResultStatus.STARTED);
        }
    }
}
