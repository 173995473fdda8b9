package app.ble.scan;

public interface Transceiver extends ApduEndpoint, ChannelControl {
    short transceive(byte[] buf, short length) throws ChannelException;

    void transmit(byte[] buf, short offset, short length) throws ChannelException;

}
