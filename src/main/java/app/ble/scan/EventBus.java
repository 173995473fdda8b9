package app.ble.scan;

public class EventBus {
}
