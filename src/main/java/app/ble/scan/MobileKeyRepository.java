package app.ble.scan;

import com.assaabloy.mobilekeys.api.MobileKey;

import java.util.List;

/** Where the endpoint's keys are read from. */
public interface MobileKeyRepository {

    /**
     * Only active keys are returned here.
     */
    List<MobileKey> getActiveKeys();
}
