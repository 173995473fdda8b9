/*
 * Identifies what a history entry refers to, by id and local id, with an optional sticky id, type
 * and name.
 */
package co.rallaro.sdk.api;

public class HistoryEntryTarget {

    public String id;
    public String localId;
    public String stickyId;
    public String type;
    public Name name;

    /**
     * This short form leaves stickyId, type and name null.
     */
    public HistoryEntryTarget(final String id, final String localId) {
        this.id = id;
        this.localId = localId;
        this.stickyId = null;
        this.type = null;
        this.name = null;
    }

    public HistoryEntryTarget(final String id, final String localId, final String stickyId,
        final String type, final Name name) {
        this.id = id;
        this.localId = localId;
        this.stickyId = stickyId;
        this.type = type;
        this.name = name;
    }
}
