/*
 * Holds the optional payload of a history entry. Every field starts null, and each static builder
 * sets only the fields for one kind of event, leaving the rest null so the other keys stay empty.
 */
package co.rallaro.sdk.api;

public class HistoryEntryData {

    public String command = null;
    public String status = null;
    public String reason = null;
    public Integer rssi = null;
    public String receipt = null;
    public String hw = null;
    public String fw = null;
    public String sw = null;

    static public HistoryEntryData buildRangeData(final int rssi) {
        HistoryEntryData data = new HistoryEntryData();
        data.rssi = rssi;
        return data;
    }

    static public HistoryEntryData buildReceiptData(final String receipt) {
        HistoryEntryData data = new HistoryEntryData();
        data.receipt = receipt;
        return data;
    }

    static public HistoryEntryData buildResolveData(final String status) {
        // Delegates with a null reason, which leaves the reason field unset.
        return buildResolveData(status, null);
    }

    static public HistoryEntryData buildResolveData(final String status, final String reason) {
        HistoryEntryData data = new HistoryEntryData();
        data.status = status;
        data.reason = reason;
        return data;
    }

    /**
     * The integer status is stored as its decimal string, so status 0 becomes "0", because status
     * is a String field shared with the resolve builders.
     */
    static public HistoryEntryData buildExecuteData(final String command, final int status, final int rssi) {
        HistoryEntryData data = new HistoryEntryData();
        data.command = command;
        data.status = String.valueOf(status);
        data.rssi = rssi;
        return data;
    }
}
