// Stand-in for the mobile-keys SDK class of this name (not served by any registry): only the members this tree calls.
package com.assaabloy.mobilekeys.api.network;

import com.assaabloy.mobilekeys.api.ReaderConnectionInfoType;

/** Event of a network opening: opened, closed, or the reader's answer. */
public class NetworkConnectionEvent {

    public enum Kind {
        OPENED, CLOSED, INFO
    }

    private final Kind kind;
    private final String readerName;
    private final ReaderConnectionInfoType info;

    private NetworkConnectionEvent(Kind kind, String readerName, ReaderConnectionInfoType info) {
        this.kind = kind;
        this.readerName = readerName;
        this.info = info;
    }

    public static NetworkConnectionEvent connectionOpened(String readerName) {
        return new NetworkConnectionEvent(Kind.OPENED, readerName, null);
    }

    public static NetworkConnectionEvent connectionClosed(String readerName) {
        return new NetworkConnectionEvent(Kind.CLOSED, readerName, null);
    }

    public static NetworkConnectionEvent connectionInfo(String readerName, ReaderConnectionInfoType info) {
        return new NetworkConnectionEvent(Kind.INFO, readerName, info);
    }

    public Kind getKind() {
        return kind;
    }

    public String getReaderName() {
        return readerName;
    }

    public ReaderConnectionInfoType getInfo() {
        return info;
    }
}
