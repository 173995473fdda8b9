/*
 * Request body wrapping one Alert; Api.sendTestNotification posts it to me/notify.
 */
package co.rallaro.sdk.api;

public class AlertRequest {
    private Alert alert;

    public AlertRequest() {
        alert = new Alert();
    }

    public AlertRequest(String title, String body) {
        alert = new Alert(title, body);
    }
}
