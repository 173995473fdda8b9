package app.ble.scan;

import com.assaabloy.mobilekeys.api.MobileKeysCallback;
import com.assaabloy.mobilekeys.api.MobileKeysProgressCallback;
import com.assaabloy.mobilekeys.api.ProgressEvent;
import com.assaabloy.mobilekeys.api.ProgressType;
import com.assaabloy.mobilekeys.api.internal.InternalErrorCode;
import com.assaabloy.mobilekeys.api.internal.util.ApiException;

public abstract class ProvisioningTask implements Transaction {
    private final HttpClient httpClient;
    private final MobileKeysCallback callback;

    public ProvisioningTask(HttpClient httpClient, MobileKeysCallback callback) {
        this.httpClient = httpClient;
        this.callback = callback;
    }

    public abstract KeyValue createRequest(String body) throws ProtocolException;

    public abstract HttpResponse postRequest(HttpClient httpClient) throws CommunicationException;

    @Override
    public FailureResult execute() {
        try {
            HttpResponse httpResponse = postRequest(httpClient);

            while (httpResponse.isSuccessful() && httpResponse.hasCommand()) {
                KeyValue commandData = createRequest(httpResponse.getBody());
                httpResponse = httpClient.send(KeyValue.extractValue(commandData), KeyValue.extractKey(commandData), HttpClient.Method.PUT);
            }

            if (httpResponse.isSuccessful()) {
                onComplete();

                return new TransactionResult(callback);
            }

            return new TransactionResult(
                    callback,
                    new ApiException(
                            InternalErrorCode.fromStatusCode(httpResponse.getStatusCode()),
                            StringCipher.decodeWithStringCipher("", '\u0099', '\u0002') + httpResponse.getStatusCode() + StringCipher.decodeWithCharCipher("", '\u00bf', '\\', '\u0003') + httpResponse.getBody()
                    )
            );
        } catch (CommunicationException e) {
            return new TransactionResult(
                    callback,
                    new ApiException(
                            InternalErrorCode.SERVER_COMMUNICATION_FAILED,
                            e
                    )
            );
        } catch (ProtocolException e) {
            return new TransactionResult(
                    callback,
                    new ApiException(
                            e.getErrorCode(),
                            e
                    )
            );
        }
    }

    public abstract void onComplete();

    public void reportProgress(ProgressType progressType) {
        if (!(callback instanceof MobileKeysProgressCallback)) {
            // Only progress-aware callbacks receive progress events.
            return;
        }

        ((MobileKeysProgressCallback) callback).handleMobileKeysTransactionProgress(new ProgressEvent(progressType));
    }

    public static class KeyValue {
        private final String key;
        private final String value;

        public KeyValue(String key, String value) {
            this.key = key;
            this.value = value;
        }

        public static String extractValue(KeyValue keyValue) {
            return keyValue.value;
        }

        public static String extractKey(KeyValue keyValue) {
            return keyValue.key;
        }

        public String getKey() {
            return key;
        }

        public String getValue() {
            return value;
        }

    }

    public static class ProtocolException extends Exception {
        private final InternalErrorCode errorCode;

        public ProtocolException(String message, InternalErrorCode errorCode) {
            super(message);
            this.errorCode = errorCode;
        }

        public InternalErrorCode getErrorCode() {
            return errorCode;
        }
    }
}
