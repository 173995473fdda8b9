package app.ble.scan;

public interface StatisticsReporter {
}
