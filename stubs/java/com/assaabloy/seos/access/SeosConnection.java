// Stand-in for the Seos access SDK class of this name (not served by any registry): only the members this tree calls.
package com.assaabloy.seos.access;

import com.assaabloy.mobilekeys.api.secureelement.SecureElementConnection;
import com.assaabloy.seos.access.apdu.ApduCommand;
import com.assaabloy.seos.access.apdu.ApduResult;
import com.assaabloy.seos.access.apdu.StatusWord;
import com.assaabloy.seos.access.commands.Command;
import com.assaabloy.seos.access.commands.CommandResult;
import com.assaabloy.seos.access.internal.util.FluentOutputStream;

import java.io.IOException;

/** Opens sessions over a secure element connection: selects the applet and the key file. */
public class SeosConnection {

    private final SecureElementConnection connection;

    public SeosConnection(SecureElementConnection connection) {
        this.connection = connection;
    }

    public Session establishSession(SessionParameters parameters) throws SessionException {
        try {
            Select selection = parameters.selection();
            ApduResult selected = connection.select(selection.aid());
            if (!StatusWord.NO_ERROR.equals(selected.status())) {
                throw new SessionException("Selection failed: " + selected.status());
            }
            if (selection.adf() != null) {
                byte[] oid = selection.adf().seosData();
                byte[] data = new FluentOutputStream().write((byte) 0x06).writeLength(oid.length)
                        .write(oid).toByteArray();
                selected = connection.send(new ApduCommand(0x80, 0xA5, 0x04, 0x00, data, 0));
                if (!StatusWord.NO_ERROR.equals(selected.status())) {
                    throw new SessionException("Key file selection failed: " + selected.status());
                }
            }
            return new ConnectedSession(connection, selected);
        } catch (IOException e) {
            throw new SessionException("Secure element not reachable", e);
        }
    }

    private static final class ConnectedSession implements Session {
        private final SecureElementConnection connection;
        private final ApduResult selectionResult;
        private boolean open = true;

        ConnectedSession(SecureElementConnection connection, ApduResult selectionResult) {
            this.connection = connection;
            this.selectionResult = selectionResult;
        }

        @Override
        public CommandResult execute(Command command) {
            if (!open) {
                throw new IllegalStateException("Session closed");
            }
            try {
                return command.parse(connection.send(command.toApdu()));
            } catch (IOException e) {
                return new CommandResult(StatusWord.UNKNOWN, null);
            }
        }

        @Override
        public ApduResult selectionResult() {
            return selectionResult;
        }

        @Override
        public void close() {
            open = false;
        }
    }
}
