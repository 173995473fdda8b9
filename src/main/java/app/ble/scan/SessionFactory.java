/*
 * Opens sessions and runs scripts against one secure element connection, which a SeosConnection
 * also wraps. Each entry point that talks to the element first calls waitForConnection. That
 * method loops while the connection is already open and opens it once it is free. Afterwards
 * executeOfflineScript always closes the connection, while createReaderSession and
 * establishSession close it only on failure and otherwise leave it open for the returned session.
 * The static methods build SecureChannel sessions from key material or nonces without touching the
 * element.
 */
package app.ble.scan;

import com.assaabloy.mobilekeys.api.internal.InternalErrorCode;
import com.assaabloy.mobilekeys.api.internal.util.ApiException;
import com.assaabloy.mobilekeys.api.secureelement.AsynchronousUninstallParameters;
import com.assaabloy.mobilekeys.api.secureelement.SecureElementConnection;
import com.assaabloy.mobilekeys.api.secureelement.SecureElementConnectionException;
import com.assaabloy.mobilekeys.api.session.ReaderSession;
import com.assaabloy.seos.access.SeosConnection;
import com.assaabloy.seos.access.SeosOfflineScriptExecutor;
import com.assaabloy.seos.access.Session;
import com.assaabloy.seos.access.SessionException;
import com.assaabloy.seos.access.SessionParameters;
import com.assaabloy.seos.access.apdu.ApduResult;
import com.assaabloy.seos.access.crypto.EncryptionAlgorithm;
import com.assaabloy.seos.access.crypto.HashAlgorithm;
import com.assaabloy.seos.access.crypto.SessionEstablishmentResult;
import com.assaabloy.seos.access.util.SeosConstants;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SessionFactory {

    private static final Logger LOG = LoggerFactory.getLogger(SessionFactory.class);

    /**
     * Defaults copied into the retry fields below. With these values waitForConnection receives
     * 2000 as its total and 20 as its step, so it checks up to 100 times with a delay of 20
     * between checks.
     */
    private static final int RETRY_DELAY_MS = 2000;
    private static final int RETRY_COUNT = 20;

    private int retryCount = RETRY_COUNT;
    private int retryDelayMs = RETRY_DELAY_MS;

    private final SecureElementConnection secureElement;
    /**
     * Built over the same secureElement, so establishSession negotiates on the connection the wait
     * has just opened.
     */
    private final SeosConnection seosConnection;

    public SessionFactory(SecureElementConnection secureElement) {
        this.secureElement = secureElement;
        this.seosConnection = new SeosConnection(secureElement);
    }

    /**
     * Sets how long to wait for the secure element connection.
     *
     * @param retryCount delay between connection checks in milliseconds
     * @param retryDelay total time to wait for the connection in milliseconds
     */
    public void setRetryPolicy(int retryCount, int retryDelay) {
        // Stored as given. Every later wait passes retryDelay as the total time and retryCount as
        // the step between checks.
        this.retryCount = retryCount;
        this.retryDelayMs = retryDelay;
    }

    public ReaderSession createReaderSession(byte[] readerId, boolean isReaderProvisioned) {
        // Opens the connection. If it stays busy, the call throws ApiException with SDK_BUSY and
        // no session is built.
        waitForConnection(secureElement, retryDelayMs, retryCount);
        try {
            return new SecureElementSession(secureElement, readerId, isReaderProvisioned);
        } catch (IOException e) {
            // Closes the connection the wait opened, so a failed session does not leave it held.
            // The IOException becomes the cause of the new exception.
            secureElement.close();
            throw new SecureElementConnectionException(
                    StringDecoder.decodeWithCharCipher("", (char) 213, (char) 41, (char) 0), e);
        }
    }

    public OfflineScriptResult executeOfflineScript(ApduCommandList offlineScript) {
        waitForConnection(secureElement, retryDelayMs, retryCount);
        List<ApduResult> results;

        try {
            // The applet is selected first so that the executor's script commands go to it.
            secureElement.select(getSeosAppletAid(), false);
            SeosOfflineScriptExecutor executor = new SeosOfflineScriptExecutor(secureElement);
            results = executor.execute(offlineScript.getCommands());
        } catch (IOException e) {
            throw new ApiException(
                    InternalErrorCode.SECURE_ELEMENT_ERROR,
                    e,
                    StringDecoder.decodeWithStringCipher("", (char) 33, (char) 1));
        } finally {
            // Runs on both success and failure, so this method never leaves the connection open.
            secureElement.close();
        }

        return new OfflineScriptResult(results);
    }

    public byte[] getSeosAppletAid() {
        return SeosConstants.getSeosAppletAid();
    }

    public boolean removeVault() {
        return secureElement.removeVault();
    }

    /**
     * Wait for an available secure element connection and open it.
     *
     * @param secureElementConnection SE connection instance
     * @param milliseconds total number of milliseconds to wait for the connection
     * @param delay delay between wait attempts in milliseconds
     */
    public void waitForConnection(
            SecureElementConnection secureElementConnection, int milliseconds, int delay) {
        // count starts at the total and drops by delay after each wait. The do-while always checks
        // at least once, even when the total is zero or negative.
        try {
            int count = milliseconds;

            do {
                // Checking and opening under the connection's monitor keeps two callers of this
                // method from both seeing it closed and both opening it.
                synchronized (secureElementConnection) {
                    // An open connection means it is in use, so the loop waits. A closed one is
                    // opened and the method returns at once.
                    if (!secureElementConnection.isConnectionOpen()) {
                        secureElementConnection.open();
                        return;
                    }
                }
                // Looks up, by reflection, a static Thread method that takes a long, then calls it
                // with a null target and the delay as its argument.
                Method threadMethod =
                        Thread.class.getMethod(
                                MethodNameDecoder.decode("", (char) 122, (char) 4), long.class);
                Object[] invokeArgs = new Object[] {Long.valueOf(delay)};
                try {
                    try {
                        // Reflection wraps whatever the method throws. The cause is rethrown so
                        // that an InterruptedException reaches the catch below and does not end
                        // the wait.
                        threadMethod.invoke(null, invokeArgs);
                    } catch (InvocationTargetException e) {
                        Throwable t = e.getCause();
                        throw t;
                    }
                } catch (InterruptedException e) {
                    // interrupted: keep waiting
                }
                // Example: a total of 2000 and a delay of 20 leave the loop after 100 passes. With
                // a delay of 0, count never falls, so the loop runs until the connection is found
                // closed.
                count -= delay;
            } while (count > 0);

            // Reached only when the time runs out with the connection still open.
            throw new ApiException(
                    InternalErrorCode.SDK_BUSY,
                    StringDecoder.decodeWithStringCipher("", (char) 147, (char) 4));
        } catch (Throwable t) {
            // Rethrows anything unchanged and undeclared, checked exceptions and the ApiException
            // above included.
            throw sneakyThrow(t);
        }
    }

    public Session establishSession(SessionParameters sessionParameters) throws SessionException {
        waitForConnection(secureElement, retryDelayMs, retryCount);
        try {
            secureElement.select(SeosConstants.getSeosAppletAid(), false);
            // The selected applet receives the session negotiation. Its result and the connection
            // together form the returned SeosSession.
            return new SeosSession(this.secureElement, seosConnection.establishSession(sessionParameters));
        } catch (IOException e) {
            secureElement.close();
            throw new SecureElementConnectionException(
                    StringDecoder.decodeWithStringCipher("", (char) 2, (char) 3), e);
        } catch (SessionException e) {
            // Closes before rethrowing, so a failed negotiation does not keep the connection open.
            secureElement.close();
            throw e;
        }
    }

    public SecureElementConnection.UninstallResult uninstallApplet(AsynchronousUninstallParameters params) {
        try {
            // No wait or open happens here. Any exception from uninstall is turned into FAILED and
            // is not rethrown.
            return this.secureElement.uninstall(params);
        } catch (Exception e) {
            return SecureElementConnection.UninstallResult.FAILED;
        }
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }


    public static SecureSession createSessionFromResult(SessionEstablishmentResult establishmentResult) { //NOPMD
        // The channel is built from values held by the establishment result: the algorithm, the
        // four derived keys and the send sequence counter.
        return new SecureChannel(establishmentResult.encryptionAlgorithm(), establishmentResult.derivationResult().encryptionKey(), establishmentResult.derivationResult().macKey(),
                establishmentResult.derivationResult().kekEncryptionKey(), establishmentResult.derivationResult().kekMacKey(), establishmentResult.sendSequenceCounter());
    }

    public static SecureSession createSession(EncryptionAlgorithm encryptionAlgorithm, HashAlgorithm hashAlgorithm, AuthNonces authNonces) {
        return SecureChannel.create(encryptionAlgorithm, hashAlgorithm, authNonces);

    }
}
