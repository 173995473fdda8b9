package app.ble.scan;

import com.assaabloy.mobilekeys.api.secureelement.SecureElementException;
import com.assaabloy.seos.access.commands.CommandResult;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class CommandResultChecker {

    private static final Logger LOG = LoggerFactory.getLogger(CommandResultChecker.class);

    private CommandResultChecker() {
    }

    public static void throwIfFailed(CommandResult result, String action) {
        if (result.status() == CommandResult.Status.FAILED) {
            String message = action + codec.decodeWithCharCipher("", 'Æ', '\f', '\u0001') + result.statusWord();
            throw new SecureElementException(message, result.statusWord());
        }
    }
}
