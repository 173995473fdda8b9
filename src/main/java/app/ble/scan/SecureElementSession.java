package app.ble.scan;

import com.assaabloy.mobilekeys.api.secureelement.SecureElementConnection;
import com.assaabloy.mobilekeys.api.session.ReaderSession;
import com.assaabloy.seos.access.apdu.ApduCommand;
import com.assaabloy.seos.access.apdu.ApduResult;
import com.assaabloy.seos.access.apdu.StatusWord;

import java.io.IOException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SecureElementSession implements ReaderSession {

  private static final Logger LOG = LoggerFactory.getLogger(SecureElementSession.class);

  private boolean open;
  private final SecureElementConnection connection;

  public SecureElementSession(final SecureElementConnection connection,
                              final byte[] aid,
                              final boolean containerOnly) throws IOException {
    this.connection = connection;
    this.connection.select(aid, containerOnly);
    this.open = true;
  }

  private void checkOpen() {
    if (!isSessionOpen()) {
      throw new IllegalStateException(StringDecoder.decodeKeyed("", '\u0006', '<', '\u0001'));
    }
  }

  @Override
  public void close() {
    if (open) {
      if (connection.isConnectionOpen()) {
        connection.close();
      }
      open = false;
    }
  }

  @Override
  public boolean isSessionOpen() {
    return open && connection.isConnectionOpen();
  }

  @Override
  public ApduResult process(final ApduCommand command) {
    checkOpen();
    try {
      return connection.send(command);
    } catch (final Exception e) {
      return new ApduResult(StatusWord.UNKNOWN.toBytes());
    }
  }
}
