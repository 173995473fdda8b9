package app.ble.scan;

public class DefaultClientApi implements ClientApi {
}
