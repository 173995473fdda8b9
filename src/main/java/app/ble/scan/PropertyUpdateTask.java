package app.ble.scan;

import com.assaabloy.mobilekeys.api.ApplicationProperty;
import com.assaabloy.mobilekeys.api.MobileKeysCallback;
import com.assaabloy.mobilekeys.api.internal.InternalErrorCode;
import com.assaabloy.mobilekeys.api.internal.util.ApiException;
import com.assaabloy.mobilekeys.endpointApi.dto.EndpointApiProperty;
import com.assaabloy.mobilekeys.endpointApi.dto.UpdateProperties;
import com.google.gson.Gson;

import java.nio.charset.Charset;
import java.util.Map;
import java.util.zip.Adler32;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PropertyUpdateTask implements Migrator {

    private final static Logger logger = LoggerFactory.getLogger(UpdateLog.class);

    private final MobileKeysCallback callback;
    private final ApplicationProperty[] properties;
    private final HttpClient httpClient;
    private final DeviceSession session;

    public PropertyUpdateTask(HttpClient httpClient, MobileKeysCallback callback, DeviceSession session, ApplicationProperty... properties) {
        this.httpClient = httpClient;
        this.callback = callback;
        this.session = session;
        this.properties = properties;
    }

    private long computeChecksum(Map<EndpointApiProperty, String> properties) {
        Adler32 adler32 = new Adler32();
        for (String propertyValue : properties.values()) {
            if (propertyValue == null || propertyValue.isEmpty()) {
                continue;
            }
            byte[] bytes = propertyValue.getBytes(Charset.forName(codec.decodeWithCharCipher("", 'Ï', 'ý', '\u0001')));
            adler32.update(bytes);
        }
        return adler32.getValue();
    }

    private String buildUrl() {
        return MessageFormatter.formatSessionUrl(session.getEndpointInfo().getDirectDownloadURL(), session.getEndpointInfo().getSeosId(), session.getEndpointStore().sessionId());
    }

    @Override
    public FailureResult execute() 
    {
        Map<EndpointApiProperty, String> updateProperties = EndpointPropertyMapper.collectProperties(session.getEndpointInfo(), session.getEndpointStore(), session.getApiConfiguration(), this.properties);

        // Only upload when the properties changed since the last successful update
        long checksum = computeChecksum(updateProperties);
        if (session.getEndpointStore().storedChecksum() != checksum) {
            try {
                String data = new Gson().toJson(new UpdateProperties().withProperties(updateProperties));

                HttpResponse response = httpClient.send(buildUrl(), data, HttpClient.Method.POST);
                if (response.isSuccessful()) {
                    session.getEndpointStore().saveChecksum(checksum);

                    if (session.getEndpointInfo().isPersonalized()) {
                        session.getEndpointStore().markUpdated(session.getEndpointInfo().getSeosId(), System.currentTimeMillis());
                    }
                } else {
                    return new TransactionResult(callback, new ApiException(InternalErrorCode.INTERNAL_ERROR, new StringBuilder(codec.decodeWithStringCipher("", 'K', '\u0001')).append(response.statusCode()).append(codec.decodeWithStringCipher("", 'ß', '\u0004')).append(response.body()).toString()));
                }
            } catch (CommunicationException exception) {
                exception.getMessage();
                return new TransactionResult(callback, new ApiException(InternalErrorCode.SERVER_COMMUNICATION_FAILED, exception));
            }
        }
        return new TransactionResult(callback);
    }
}
