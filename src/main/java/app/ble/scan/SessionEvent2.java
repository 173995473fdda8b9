package app.ble.scan;

public class SessionEvent2 {
}
