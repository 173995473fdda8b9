package app.ble.scan;

public interface ChannelCipher {
}
