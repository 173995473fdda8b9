package app.ble.scan;

public interface ClientApi {
}
