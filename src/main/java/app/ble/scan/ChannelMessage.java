package app.ble.scan;

public class ChannelMessage {
}
