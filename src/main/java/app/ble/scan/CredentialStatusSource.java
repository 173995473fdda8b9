package app.ble.scan;

/** A stored credential that a migration checks before the SDK uses it. */
public interface CredentialStatusSource {

    enum State {
        /** Needs migrating; collected and reported. */
        COLLECT,
        /** Cannot be migrated; the migration fails. */
        FAIL,
        /** Nothing to do. */
        IGNORE
    }

    /**
     * Returns one of the three states above for the credential being checked.
     */
    State state();
}
