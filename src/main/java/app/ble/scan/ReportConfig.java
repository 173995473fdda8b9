package app.ble.scan;

public interface ReportConfig {
}
