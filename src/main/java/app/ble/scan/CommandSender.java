/*
 * Sends one command with a boxed length and initial block type, so either may be passed as null.
 */
package app.ble.scan;

public interface CommandSender {
    void send(final byte[] command, final Short wLen, final Byte initialBlockType);
}
