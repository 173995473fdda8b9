package app.ble.scan;

public class OpeningConfig {
}
