// Stand-in for the mobile-keys SDK class of this name (not served by any registry): only the members this tree calls.
package com.assaabloy.mobilekeys.api.secureelement;

import com.assaabloy.seos.access.apdu.ApduCommand;
import com.assaabloy.seos.access.apdu.ApduResult;

import java.io.IOException;

/** A connection to the secure element that holds the endpoint's keys. */
public interface SecureElementConnection {

    enum UninstallResult {
        OK, ASYNCHRONOUS, FAILED
    }

    boolean removeVault();

    boolean requiresSelectAid();

    void close();

    String getName();

    boolean isConnectionOpen();

    void open();

    void registerListener(SecureElementListener listener);

    void unregisterListener(SecureElementListener listener);

    ApduResult select(byte[] aid) throws IOException;

    ApduResult select(byte[] aid, boolean nextOccurrence) throws IOException;

    ApduResult send(ApduCommand apdu) throws IOException;

    UninstallResult uninstall(AsynchronousUninstallParameters parameters);
}
