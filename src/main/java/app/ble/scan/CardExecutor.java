package app.ble.scan;

public class CardExecutor {
}
