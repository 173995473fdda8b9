// Stand-in for the mobile-keys SDK class of this name (not served by any registry): only the members this tree calls.
package com.assaabloy.mobilekeys.api.ble;

/** A request to open a reader in a given way. */
public class OpeningTriggerAction {

    public enum Action {
        OPEN_READER
    }

    private final Reader reader;
    private final OpeningType openingType;

    public OpeningTriggerAction(Reader reader, OpeningType openingType) {
        this.reader = reader;
        this.openingType = openingType;
    }

    public static OpeningTriggerAction openReader(Reader reader, OpeningType openingType) {
        return new OpeningTriggerAction(reader, openingType);
    }

    public Action action() {
        return Action.OPEN_READER;
    }

    public Reader reader() {
        return reader;
    }

    public OpeningType openingType() {
        return openingType;
    }

    public String getReaderAddress() {
        return reader == null ? null : reader.address();
    }
}
