package app.ble.scan;

import com.assaabloy.seos.access.apdu.StatusWord;

/** A reader channel exchange failed; carries the status word to answer with. */
public class ChannelException extends RuntimeException {

    private final StatusWord statusWord;

    /**
     * The status word is not checked for null, and getStatusWord returns it exactly as passed.
     */
    public ChannelException(String message, StatusWord statusWord) {
        super(message);
        this.statusWord = statusWord;
    }

    public ChannelException(String message, Throwable cause, StatusWord statusWord) {
        super(message, cause);
        this.statusWord = statusWord;
    }

    public StatusWord getStatusWord() {
        return statusWord;
    }
}
