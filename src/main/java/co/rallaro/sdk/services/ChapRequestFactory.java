/*
 * Picks the message class from the CHAP message type: V1 and V2 requests both become ChapRequest,
 * and each of the two V2 feedback types gets its own class.
 */
package co.rallaro.sdk.services;

public class ChapRequestFactory {
    public static BaseChapMessage getChapRequest(BaseChapMessage.ChapMessageType messageType, byte[] byteArray)
    {
        if (messageType == BaseChapMessage.ChapMessageType.V1_REQUEST || messageType == BaseChapMessage.ChapMessageType.V2_REQUEST) {
            return new ChapRequest(byteArray);
        } else if (messageType == BaseChapMessage.ChapMessageType.V2_RESPONSE_FEEDBACK) {
            return new ChapResponseFeedback(byteArray);
        } else if (messageType == BaseChapMessage.ChapMessageType.V2_INTENT_FEEDBACK) {
            return new ChapIntentFeedback(byteArray);
        }

        // Any other type, including a null type, yields null, so callers must check the result.
        return null;
    }
}
