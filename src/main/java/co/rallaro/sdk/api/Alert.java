/*
 * Title and body pair whose fields and constructors are reachable only within this package.
 */
package co.rallaro.sdk.api;

public class Alert {
    String title;
    String body;

    Alert() {
    }

    Alert(String title, String body) {
        this.title = title;
        this.body = body;
    }
}
