package app.ble.scan;

import android.content.Context;
import android.os.Build;

import com.assaabloy.mobilekeys.api.DeviceEligibility;
import com.assaabloy.mobilekeys.api.DeviceEligibilityException;
import com.assaabloy.mobilekeys.api.ble.BleSupportHelper;
import com.assaabloy.mobilekeys.api.ble.OpeningType;
import com.assaabloy.mobilekeys.api.ble.RssiSensitivity;
import com.assaabloy.mobilekeys.api.hce.NfcSupportHelper;
import com.assaabloy.mobilekeys.api.internal.statistics.ThunderhoofStatistics;

import java.net.URI;
import java.net.URL;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public final class DeviceEligibilityImpl implements DeviceEligibility {
    private static final int DEFAULT_TIMEOUT_MS = 1000;
    private final boolean nfcSupported;
    private final boolean bleSupported;

    private final ThunderhoofStatistics statistics;
    private static String serverUrl;

    static {
        serverUrl = "";
        serverUrl = StringDecoder.decodeKeyed(serverUrl, 'k', '\u009c', '\u0003');
    }

    private static final ThunderhoofStatistics DEFAULT_STATISTICS = new ThunderhoofStatistics(Collections.emptyMap(),
                                                                                              RssiSensitivity.NORMAL.name()
    );

    private DeviceEligibilityImpl(final ThunderhoofStatistics statistics, boolean bleSupported, boolean nfcSupported) {
        this.statistics = statistics;
        this.bleSupported = bleSupported;
        this.nfcSupported = nfcSupported;
    }


    /**
     * Create device eligibility from a server.
     */
    public static DeviceEligibility fromServer(Context context,
                                               HttpClient requester,
                                               String serverUrl
    ) throws DeviceEligibilityException {

        final boolean bleSupported = BleSupportHelper.supportsBle(context);
        final boolean nfcSupported = NfcSupportHelper.supportsNfc(context);

        final HttpResult tResponse;

        try {
            URL url = new URL(serverUrl);
            String file = url.getPath() + deviceDescriptor();
            URL url2 = new URI(url.getProtocol(), null, url.getHost(), url.getPort(), file, null, null).toURL(
            );
            tResponse = requester.send(
                    url2.toExternalForm(), StringDecoder.decode("", '\u00e7', '\u0002'), null,
                    HttpClient.Method.GET
            );
        } catch (Exception e) {
            throw new DeviceEligibilityException(StringDecoder.decode("", '\u00df', '\u0002'), e);
        }
        if (!tResponse.isSuccessful()) {
            throw new DeviceEligibilityException(
                    StringDecoder.decode("", 'y', '\u0004') + tResponse.getStatusCode() +
                            StringDecoder.decode("", '\u00ae', '\u0001') + tResponse.getBody()
            );
        }
        final ThunderhoofStatistics statistics =
                ThunderhoofStatistics.fromJson(tResponse.getBody());
        return new DeviceEligibilityImpl(statistics, bleSupported, nfcSupported);
    }

    /**
     * Create device eligibility from the default server.
     *
     * @param context Android context.
     * @return instance
     */
    public static DeviceEligibility fromDefaultServer(Context context
    ) throws DeviceEligibilityException {
        return fromServer(context,
                          new SeosHttpClient(DEFAULT_TIMEOUT_MS, DEFAULT_TIMEOUT_MS, DEFAULT_TIMEOUT_MS),
                          ServerSettings.getServerUrl(context)
        );
    }

    /**
     * Construct device eligibility object for offline use.
     *
     * @param context Android context.
     * @return an offline device eligibility.
     */
    public static DeviceEligibility createOffline(final Context context) {
        final boolean bleSupported = BleSupportHelper.supportsBle(context);
        final boolean nfcSupported = NfcSupportHelper.supportsNfc(context);

        return new DeviceEligibilityImpl(DEFAULT_STATISTICS, bleSupported, nfcSupported);
    }

    private static String deviceDescriptor() {
        return Build.MANUFACTURER + "" + Build.MODEL + "" + Build.VERSION.RELEASE + "" +
                StringDecoder.decodeKeyed("", '\u008c', '\u0089', '\u0001');
    }

    @Override
    public final boolean bleVerified() {
        return verifiedBleOpeningTypes().size() == OpeningType.values().length;
    }

    @Override
    public final boolean nfcVerified() {
        return nfcSupported && statistics.supportsNfc();
    }

    @Override
    public final RssiSensitivity recommendedRssiSensitivity() {
        return statistics.rssiCompensation();
    }

    @Override
    public final boolean supportsSeamless() {
        return verifiedBleOpeningTypes().contains(OpeningType.SEAMLESS);
    }

    @Override
    public final boolean supportsTap() {
        return nfcVerified() || verifiedBleOpeningTypes().contains(OpeningType.PROXIMITY);
    }

    @Override
    public final boolean supportsTwistAndGo() {
        return verifiedBleOpeningTypes().contains(OpeningType.MOTION);

    }

    @Override
    public final Set<OpeningType> verifiedBleOpeningTypes() {
        if (!bleSupported) {
            return Collections.emptySet();
        }
        final Set<OpeningType> openingTypeSet = new HashSet<>();
        for (final OpeningType type : OpeningType.values()) {
            if (statistics.supportsOpeningType(type)) {
                openingTypeSet.add(type);
            }
        }
        return openingTypeSet;
    }
}
