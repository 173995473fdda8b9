package app.ble.scan;

public interface AgreementParams {
}
