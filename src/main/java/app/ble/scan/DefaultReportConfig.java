package app.ble.scan;

public class DefaultReportConfig implements ReportConfig {
}
