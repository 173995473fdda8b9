package co.rallaro.sdk.api;

/**
 * Wi-Fi network a fixture is told to join, sent in a {@link FixtureRequest}.
 */
public class Network {
    public final String ssid;
    public final String password;

    public Network(String ssid, String password) {
        this.ssid = ssid;
        this.password = password;
    }
}
