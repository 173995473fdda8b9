package app.ble.scan;

import com.assaabloy.mobilekeys.api.ApiConfiguration;
import com.assaabloy.mobilekeys.api.ApplicationProperty;
import com.assaabloy.mobilekeys.api.EndpointInfo;
import com.assaabloy.mobilekeys.endpointApi.dto.EndpointApiProperty;

import java.util.Map;
import java.util.TreeMap;

public final class EndpointPropertyMapper {
    private static String primaryLabel;
    private static String secondaryLabel;
    private static final String ssdDiversificationData;

    static {
        secondaryLabel = "";
        primaryLabel = "";
        primaryLabel = StringDecoder.decodeWithStringCipher(primaryLabel, '\u00ff', '\u0002');
        secondaryLabel = StringDecoder.decodeWithCharCipher(secondaryLabel, '\u0091', 'u', '\u0001');
        ssdDiversificationData = null;
    }

    private EndpointPropertyMapper() {
    }

    private static void putStaticProperties(final Map<EndpointApiProperty, String> properties) {
        properties.put(EndpointApiProperty.SECURE_ELEMENT_TYPE, StringDecoder.decodeWithCharCipher("", '\u00cc', '\u001a', '\u0001'));
        properties.put(EndpointApiProperty.SSD_DIVERSIFICATION_DATA, EndpointPropertyMapper.ssdDiversificationData);
        properties.put(EndpointApiProperty.SECURE_ELEMENT_ISSUER_ID, StringDecoder.decodeWithStringCipher("", '\u0089', '\u0005'));
    }

    private static void putEndpointInfo(final EndpointInfo endpointInfo, final Map<EndpointApiProperty, String> properties) {
        if (endpointInfo != null) {
            properties.put(EndpointApiProperty.HASH_ALG, String.valueOf(endpointInfo.getHashAlgorithm().algorithmId()));
            properties.put(EndpointApiProperty.ENC_ALG, String.valueOf(endpointInfo.getEncryptionAlgorithm().algorithmId()));
            properties.put(EndpointApiProperty.FILE_SYSTEM_SIZE, endpointInfo.getAllocatedFileSystemSize());
            properties.put(EndpointApiProperty.SEOS_VERSION, endpointInfo.getEndpointAppVersion());
            properties.put(EndpointApiProperty.TOOLS_VERSION, endpointInfo.getToolsVersion());
            properties.put(EndpointApiProperty.FILE_SYSTEM_VERSION, endpointInfo.getFileSystemVersion());
            if (!endpointInfo.isPersonalized()) {
                properties.put(EndpointApiProperty.SNMP_USERNAME, endpointInfo.getUsername());
            }

            if (endpointInfo.getSeosId() != null && !endpointInfo.getSeosId().equals(StringDecoder.decodeWithStringCipher("\f", 's', '\u0005'))) {
                properties.put(EndpointApiProperty.ENDPOINT_ID, endpointInfo.getSeosId());
            }
        }
    }

    private static void putApplicationProperties(final ApplicationProperty[] applicationProperties,
                                                 final Map<EndpointApiProperty, String> properties) {
        if (applicationProperties != null) {
            for (final ApplicationProperty applicationProperty : applicationProperties) {
                if (applicationProperty.key() == ApplicationProperty.Key.PUSH_ID) {
                    properties.put(EndpointApiProperty.PUSH_ID, applicationProperty.value());
                }
            }
        }
    }

    public static Map<EndpointApiProperty, String> buildProperties(final DeviceSession session,
                                                                   final ApplicationProperty... applicationProperty) {
        return collectProperties(session.getEndpointInfo(), session.getEndpointStore(),
          session.getApiConfiguration(), applicationProperty);
    }

    private static void putDeviceProperties(final DeviceInfo device, final Map<EndpointApiProperty, String> properties) {
        properties.put(EndpointApiProperty.OS_VERSION, device.getLabel());
        properties.put(EndpointApiProperty.PUSH_PROVIDER, device.getKey());
        properties.put(EndpointApiProperty.BLE_CAPABILITY, Boolean.toString(device.isSynced()));
        properties.put(EndpointApiProperty.HCE_CAPABILITY, Boolean.toString(device.isEnabled()));
        properties.put(EndpointApiProperty.NFC_CAPABILITY, Boolean.toString(Boolean.FALSE));
        properties.put(EndpointApiProperty.OPEN_MOBILE_API, device.getHost());
        properties.put(EndpointApiProperty.DEVICE_MANUFACTURER, device.getPath());
        properties.put(EndpointApiProperty.DEVICE_MODEL, device.getName());
        properties.put(EndpointApiProperty.SIM_OPERATOR, device.getSource());
        properties.put(EndpointApiProperty.ROOT_DETECTED, Boolean.toString(device.isOpen()));
        properties.put(EndpointApiProperty.MOBILE_SDK_VERSION, device.getUrl());
        properties.put(EndpointApiProperty.ACCESS_TOKEN, device.getDescription());
    }

    private static void putConfigurationProperties(final ApiConfiguration apiConfiguration,
                                                   final Map<EndpointApiProperty, String> properties) {
        properties.put(EndpointApiProperty.APPLICATION_VERSION, apiConfiguration.applicationDescription());
        properties.put(EndpointApiProperty.APPLICATION_ID, apiConfiguration.applicationId());
    }

    public static Map<EndpointApiProperty, String> collectProperties(final EndpointInfo endpointInfo,
                                                                     final DeviceInfo device,
                                                                     final ApiConfiguration apiConfiguration,
                                                                     final ApplicationProperty[] applicationProperty) {
        final Map<EndpointApiProperty, String> properties = new TreeMap<>();
        putConfigurationProperties(apiConfiguration, properties);
        putApplicationProperties(applicationProperty, properties);
        putDeviceProperties(device, properties);
        putEndpointInfo(endpointInfo, properties);
        putStaticProperties(properties);
        return properties;
    }
}
