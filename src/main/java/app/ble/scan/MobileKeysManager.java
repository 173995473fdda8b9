package app.ble.scan;

import android.content.SharedPreferences;

import com.assaabloy.mobilekeys.api.ApiConfiguration;
import com.assaabloy.mobilekeys.api.EndpointInfo;
import com.assaabloy.mobilekeys.api.MobileKey;
import com.assaabloy.mobilekeys.api.MobileKeysException;
import com.assaabloy.mobilekeys.api.MobileKeysListener;
import com.assaabloy.mobilekeys.api.secureelement.SecureElementListener;

import java.util.HashSet;
import java.util.List;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.Executor;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MobileKeysManager extends MobileKeysImpl implements SharedPreferences.OnSharedPreferenceChangeListener,
        SecureElementListener {

    private static final Logger LOG = org.slf4j.LoggerFactory.getLogger(MobileKeysManager.class);

    private final Set<MobileKeysListener> listeners = new HashSet<>();

    private List<MobileKey> mobileKeys;
    private EndpointInfo endpointInfo;
    private final EndpointSettings endpointSettings;
    private final Executor notifyExecutor;

    public MobileKeysManager(
            SessionFactory sessionManager,
            TransactionExecutor transactionExecutor,
            ApiConfiguration apiConfiguration,
            Queue<QueuedRequest> queue,
            ConnectionListener connectionListener,
            EndpointSettings endpointSettings,
            KeyManager keyProvider,
            ReaderSessionFactory taskFactory,
            MobileKeyRepository keyVault,
            EndpointInfoLoader endpointProvider,
            Executor notifyExecutor,
            HttpClient httpClient
    ) {
        super(sessionManager,
                transactionExecutor,
                apiConfiguration,
                queue,
                connectionListener,
                endpointSettings,
                keyProvider,
                taskFactory,
                keyVault,
                endpointProvider,
                httpClient);

        this.endpointSettings = endpointSettings;
        this.notifyExecutor = notifyExecutor;
    }

    private boolean refreshEndpointInfo() {
        boolean changed = false;

        try {
            EndpointInfo oldEndpointInfo = endpointInfo;
            endpointInfo = super.getEndpointInfo();

            if (endpointInfo != null && !endpointInfo.equals(oldEndpointInfo)) {
                changed = true;
            }

        } catch (Exception e) {
            endpointInfo = null;
        }

        return changed;
    }

    private void notifyListeners(final int changes) {
        class NotifyTask implements Runnable {
            @Override
            public void run() {
                synchronized (listeners) {
                    for (MobileKeysListener listener : listeners) {
                        listener.onMobileKeysChanged(changes);
                    }
                }
            }

        }
        ;

        notifyExecutor.execute(new NotifyTask());
    }

    private boolean refreshMobileKeys() {
        try {
            List<MobileKey> oldMobileKeys = mobileKeys;
            mobileKeys = super.listMobileKeys();
            if (mobileKeys != null && !mobileKeys.equals(oldMobileKeys)) {
                return true;
            }

        } catch (Exception e) {
            mobileKeys = null;
        }

        return false;
    }

    @Override
    public void addListener(MobileKeysListener listener) {
        synchronized (listeners) {
            listeners.add(listener);
        }
    }

    @Override
    public synchronized EndpointInfo getEndpointInfo() throws MobileKeysException {
        if (endpointInfo == null) {
            endpointInfo = super.getEndpointInfo();
        }

        return endpointInfo;
    }

    @Override
    public synchronized List<MobileKey> listMobileKeys() throws MobileKeysException {
        if (mobileKeys == null) {
            mobileKeys = super.listMobileKeys();
        }

        return mobileKeys;
    }

    @Override
    public synchronized void onSecureElementChange() {
        // bit 1: endpoint info changed, bit 2: mobile keys changed
        int changes = 0;

        try {
            if (refreshEndpointInfo()) {
                changes |= 1;
            }

            if (refreshMobileKeys()) {
                changes |= 2;
            }

        } catch (Exception e) {
            // changes found before the failure are still reported below
        } finally {
            if (changes != 0)
                notifyListeners(changes);
        }
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        if (key.endsWith(codec.decodeWithStringCipher("", '\u009b', '\u0005')))
            if (endpointInfo != null) {

                if (!codec.decodeWithCharCipher("\r", '#', '\u00fe', '\0')
                        .equals(endpointInfo.getSeosId()))
                    endpointInfo.b0431ббббб(endpointSettings.getTimeFor(endpointInfo.getSeosId()));
            }
    }

    @Override
    public void removeListener(MobileKeysListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

}
