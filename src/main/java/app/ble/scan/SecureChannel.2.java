package app.ble.scan;

public interface SecureChannel extends ApduEndpoint, ChannelControl {
    short transceive(byte[] buf, short length) throws ChannelException;

    void transmit(byte[] buf, short offset, short length) throws ChannelException;

}
