/*
 * Declares how a MigrationProcessor is built from a Mobile Keys callback, HTTP client, device
 * session, endpoint settings, queued requests and application properties, plus a no-argument
 * getter that also yields one.
 */
package app.ble.scan;

import com.assaabloy.mobilekeys.api.ApplicationProperty;
import com.assaabloy.mobilekeys.api.MobileKeysCallback;

import java.util.List;
import java.util.Queue;

public interface ReaderSessionFactory {

    MigrationProcessor createSession(
            MobileKeysCallback mobileKeysCallback,
            HttpClient readerConfig,
            DeviceSession session,
            EndpointSettings readerDescriptor,
            Queue<QueuedRequest> requests,
            List<? extends ApplicationProperty> properties);

    MigrationProcessor getSession();
}
