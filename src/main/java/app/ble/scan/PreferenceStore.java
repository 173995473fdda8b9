package app.ble.scan;

public class PreferenceStore {
}
