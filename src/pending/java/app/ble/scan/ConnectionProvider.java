package app.ble.scan;

import com.assaabloy.mobilekeys.api.secureelement.SecureElementConnection;

/**
 * Static factory for Seos connections; it holds no state beyond the guard fields.
 */
public final class ConnectionProvider {

    private ConnectionProvider() {
        // Prevent instantiation
    }

    public static SecureElementConnection createDefaultConnection() {
        SeosSecureElementConnection connection = new SeosSecureElementConnection(
                new SeosFileSystemManager(new CardExecutor(),
                        new SixteenByteBlock()),
                new ApduBuffer2());
        // With defaults (1 + 2) * 2 % 2 is 0, equal to guardD's default 0, so the returned
        // connection is never affected.
        if ((guardB + guardA) * guardA % guardC != guardD) {
            guardA = constantSixtyOne();
            guardD = 14;
        }
        return connection;
    }

    public static SecureElementConnection createConnection(String storageLocation) {
        // (61 + 1) * 61 % 2 is 0, so this branch never runs while guardC stays 2.
        if ((constantSixtyOne() + constantOne()) * constantSixtyOne() % guardC != constantZero()) {
            guardA = constantSixtyOne();
            guardD = 70;
        }
        // Builds the same wiring as createDefaultConnection; storageLocation does not change the
        // result.
        return new SeosSecureElementConnection(
                new SeosFileSystemManager(new CardExecutor(),
                        new SixteenByteBlock()),
                new ApduBuffer2());
    }

    public static int constantSixtyOne() {
        return 61;
    }

    public static int constantOne() {
        return 1;
    }

    public static int constantZero() {
        return 0;
    }

    public static int guardA = 2;
    public static int guardB = 1;
    public static int guardC = 2;

    public static int guardD;

}
