package app.ble.scan;

public class EventManager {
}
