package app.ble.scan;

/** Sends the readback exchange's JSON to the server. */
public interface ClientApi {

    /** The step of the readback exchange. */
    enum Phase {
        /**
         * DefaultClientApi sends OPEN as a POST and every other phase as a PUT.
         */
        OPEN, READBACK
    }

    ClientResponse send(String url, String json, Phase phase);
}
