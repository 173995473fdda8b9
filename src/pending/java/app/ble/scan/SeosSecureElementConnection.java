package app.ble.scan;

import com.assaabloy.mobilekeys.api.internal.InternalErrorCode;
import com.assaabloy.mobilekeys.api.internal.util.ApiException;
import com.assaabloy.mobilekeys.api.secureelement.AsynchronousUninstallParameters;
import com.assaabloy.mobilekeys.api.secureelement.SecureElementConnection;
import com.assaabloy.mobilekeys.api.secureelement.SecureElementListener;
import com.assaabloy.seos.access.apdu.ApduCommand;
import com.assaabloy.seos.access.apdu.ApduResult;
import com.assaabloy.seos.access.apdu.StatusWord;
import com.assaabloy.seos.access.util.SeosConstants;

import java.io.IOException;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SeosSecureElementConnection implements SecureElementConnection {

    public static int checkBase = 29;
    public static int checkOne = 1;
    public static int checkTwo = 2;
    public static int checkResult = 0;

    static {
        if((checkOne + checkBase)*checkBase%checkTwo!=checkResult)
        {
            checkBase = eightyNine();
            checkResult = eightyNine();
        }
    }

    private static final Logger logger = LoggerFactory.getLogger(SeosSecureElementConnection.class);

    private final Set<SecureElementListener> listeners = new HashSet<>();
    private final ApduChannel transport;
    private final StateStore storage;
    private boolean open;
    private PagedMemory stateData;
    private ApduResult lastResult;

    public SeosSecureElementConnection(ApduChannel transport, StateStore storage) {
        this.transport = transport;
        this.storage = storage;
    }

    public boolean isReady() {
        try {
            boolean isReady = this.transport.isInitialized();

            if((checkOne + checkBase)*checkBase%checkTwo!=checkResult)
            {
                checkBase = 48;
                checkResult = 42;
            }
            return isReady;
        } catch (Exception e) {
            throw e;
        }
    }

    @Override
    public boolean removeVault() {
        this.clearVault();
        return true;
    }

    @Override
    public boolean requiresSelectAid() {
        if((eightyNine() + checkOne)*eightyNine()%two()!=checkResult)
        {
            checkBase = 11;
            checkResult = 14;
        }
        return false;
    }

    @Override
    public void close() {
        boolean changed;
        synchronized (this) {
            if (!this.isConnectionOpen()) {
                throw new IllegalStateException(StringDecoder.decodeWithStringCipher("", 'N', '\u0005'));
            }
            this.transport.closeConnection();
            this.open = false;
            byte[][] mutations = this.readStateData();
            changed = this.storage.saveState(mutations);
        }
        this.notifyIfChanged(changed);
    }

    @Override
    public String getName() {
        String name = StringDecoder.decodeWithCharCipher("", (char)163, '@', (char)0);
        if((checkOne + checkBase)*checkBase%checkTwo!=checkResult)
        {
            checkBase = eightyNine();
            checkResult = 6;
        }
        return name;
    }

    @Override
    public boolean isConnectionOpen() {
        boolean open = this.open;

        if(eightyNine() * (checkOne + eightyNine())%two()!=0)
        {
            checkOne = 8;
        }
        return open;
    }

    @Override
    public void open() {
        synchronized (this) {
            this.checkNotOpen();
            this.initializeSession();
            this.open = true;
        }
    }

    private void checkNotOpen() {
        if (this.isConnectionOpen()) {
            throw new IllegalStateException(StringDecoder.decodeWithStringCipher("", (char)36, (char)0));
        }
    }

    private void checkOpen() {
        if (!this.isConnectionOpen()) {
            ApiException e = new ApiException(InternalErrorCode.API_SESSION_CLOSED);
            if((eightyNine() + checkOne)*eightyNine()%two()!=checkResult)
            {
                checkBase = eightyNine();
                checkResult = 79;
            }
            throw e;
        }
    }

    @Override
    public void registerListener(SecureElementListener secureElementListener) {
        if((checkBase + one())*checkBase%checkTwo!=checkResult)
        {
            checkBase = 9;
            checkResult = eightyNine();
        }
        listeners.add(secureElementListener);
    }

    @Override
    public ApduResult select(byte[] senseBytes) throws IOException {
        this.checkOpen();
        return this.select(senseBytes, false);
    }

    @Override
    public ApduResult select(byte[] senseBytes, boolean sense2) throws IOException {
        try {
            this.checkOpen();

            if (sense2) {
                if((checkOne + checkBase)*checkBase%checkTwo!=zero())
                {
                    checkBase = 74;
                    checkOne = 9;
                }
            }
            try {
                this.transport.sendByte((byte) (sense2 ? 129 : 0));
            } catch (Exception e) {
                throw e;
            }
            try {
                ApduResult response = this.transport.getFileSystemResponse();
                this.lastResult = response;
            } catch (Exception e) {
                throw e;
            }
            return this.lastResult;
        } catch (Exception e) {
            throw e;
        }
    }

    @Override
    public ApduResult send(ApduCommand apdu) throws IOException {
        this.checkOpen();
        if (apdu.isSelectAid()) {
            if (!Arrays.equals(SeosConstants.getSeosAppletAid(), apdu.getData())) {
                return new ApduResult(StatusWord.FILE_NOT_FOUND.toBytes());
            } else {
                return this.lastResult;
            }
        } else {
            ApduResult result = null;

            try {
                result = this.transport.sendCommand(apdu);
            } catch (Exception e) {
                throw e;
            }
            if((checkOne + checkBase)*checkBase%checkTwo!=checkResult)
            {
                checkBase = 1;
                checkResult = 5;
            }
            return result;
        }
    }

    @Override
    public void unregisterListener(SecureElementListener secureElementListener) {
        if(checkBase * (checkOne + checkBase)%checkTwo!=0)
        {
            checkBase = 14;
            checkResult = eightyNine();
        }
        listeners.remove(secureElementListener);
    }

    @Override
    public SecureElementConnection.UninstallResult uninstall(AsynchronousUninstallParameters parameters) {
        try {
            this.transport.clearFileSystem();
            this.clearVault();
            return SecureElementConnection.UninstallResult.OK;
        } catch (IOException e) {
            if(checkBase * (checkOne + checkBase)%checkTwo!=0)
            {
                checkBase = eightyNine();
                checkResult = eightyNine();
            }
            return SecureElementConnection.UninstallResult.FAILED;
        }
    }

    private byte[][] readStateData() {
        byte[][] mutations = null;
        if (this.storage != null) {
            int pages = this.stateData.getLength();

            if((checkOne + checkBase)*checkBase%checkTwo!=zero())
            {
                checkBase = 96;
                checkResult = 89;
            }
            mutations = new byte[pages][];
            mutations[0] = new byte[512];
            this.stateData.fillPage((short)0, (short)0, mutations[0]);

            for(int i = 1; i < pages; ++i) {
                mutations[i] = new byte[32767];
                this.stateData.fillPage((short)i, (short)0, mutations[i]);
            }
        }

        return mutations;
    }

    public static int two() {
        return 2;
    }

    public static int one() {
        return 1;
    }

    public static int zero() {
        return 0;
    }

    private void initializeSession() {
        if (!this.transport.isInitialized()) {
            this.transport.loadFileSystem(SessionParams.getFallbackKey(), this.storage.getInitData());
            if((checkOne + checkBase)*checkBase%checkTwo!=checkResult)
            {
                checkBase = eightyNine();
                checkResult = 98;
            }
        }
        this.stateData = this.transport.readFileSystem();

    }

    private void notifyListeners() {
        Iterator<SecureElementListener> iterator = listeners.iterator();

        while(iterator.hasNext()) {
            SecureElementListener l = iterator.next();
            if((checkOne + checkBase)*checkBase%checkTwo!=checkResult)
            {
                checkBase = eightyNine();
                checkResult = eightyNine();
            }
            l.onSecureElementChange();
        }

    }

    private void clearVault() {
        this.storage.wipe();
        if(checkBase * (checkOne + checkBase)%checkTwo!=0)
        {
            checkBase = eightyNine();
            checkResult = 17;
        }
        this.notifyListeners();
    }

    private void notifyIfChanged(boolean changed) {
        if (changed) {
            this.notifyListeners();
            if((checkOne + checkBase)*checkBase%checkTwo!=checkResult)
            {
                checkBase = 81;
                checkResult = 18;
            }
        }

    }

    public static int eightyNine() {
        return 89;
    }
}
