// Stand-in for the mobile-keys SDK class of this name (not served by any registry): only the members this tree calls.
package com.assaabloy.mobilekeys.api;

import com.assaabloy.mobilekeys.api.session.ReaderSession;
import com.assaabloy.seos.access.Session;
import com.assaabloy.seos.access.SessionParameters;
import com.assaabloy.seos.access.auth.DisabledPrivacyKeyset;
import com.assaabloy.seos.access.domain.KeyNumber;

import java.util.List;

/** The endpoint's keys: setup, update, listing, one-time passwords and reader sessions. */
public interface MobileKeys {

    /** Session parameters of the administrative session (applet selected, no privacy keys). */
    SessionParameters ADMIN_SESSION_PARAMS = new SessionParameters.Builder()
            .setPrivacyKeyset(new DisabledPrivacyKeyset(KeyNumber.KEY_0)).build();

    void activateKey(MobileKey key) throws MobileKeysException;

    void deactivateKey(MobileKey key) throws MobileKeysException;

    void addListener(MobileKeysListener listener);

    void removeListener(MobileKeysListener listener);

    void applicationStartup(MobileKeysCallback callback, ApplicationProperty... applicationProperties);

    void endpointSetup(MobileKeysCallback callback, String invitationCode, EndpointSetupConfiguration config);

    void endpointSetup(MobileKeysCallback callback, String invitationCode, ApplicationProperty... applicationProperties);

    void endpointUpdate(MobileKeysCallback callback);

    void unregisterEndpoint(MobileKeysCallback callback);

    String generateOtp(MobileKey key) throws MobileKeysException;

    long getOtpCounter(MobileKey key) throws MobileKeysException;

    EndpointInfo getEndpointInfo() throws MobileKeysException;

    boolean isEndpointSetupComplete() throws MobileKeysException;

    List<MobileKey> listMobileKeys() throws MobileKeysException;

    ReaderSession openReaderSession() throws MobileKeysException;

    Session openSeosAccessApiSession(SessionParameters sessionParameters) throws MobileKeysException;

    /** Asks for the keys to be read back to the server after a reader session. */
    void scheduleReadback();
}
