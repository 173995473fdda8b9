package app.ble.scan;

public class CredentialBundle {
}
