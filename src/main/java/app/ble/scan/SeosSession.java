package app.ble.scan;

import com.assaabloy.mobilekeys.api.secureelement.SecureElementConnection;
import com.assaabloy.seos.access.Session;
import com.assaabloy.seos.access.apdu.ApduResult;
import com.assaabloy.seos.access.commands.Command;
import com.assaabloy.seos.access.commands.CommandResult;

/** A session with the applet that closes the secure element connection when it ends. */
public class SeosSession implements Session {

    private final SecureElementConnection connection;
    private final Session session;

    public SeosSession(SecureElementConnection connection, Session session) {
        this.connection = connection;
        this.session = session;
    }

    @Override
    public CommandResult execute(Command command) {
        // Commands go straight to the wrapped session; only close adds behaviour.
        return session.execute(command);
    }

    @Override
    public ApduResult selectionResult() {
        return session.selectionResult();
    }

    @Override
    public void close() {
        try {
            // The connection closes even if closing the session throws. If both throw, the
            // connection's exception replaces the session's.
            session.close();
        } finally {
            connection.close();
        }
    }
}
