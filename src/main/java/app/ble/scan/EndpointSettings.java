package app.ble.scan;

/** The endpoint's settings: its stored state plus the invitation code it is set up with. */
public interface EndpointSettings extends EndpointStore {

    /** The invitation code last used for setup. */
    String getLocale();

    /**
     * Stores the invitation code that getLocale returns.
     */
    void setName(String invitationCode);
}
