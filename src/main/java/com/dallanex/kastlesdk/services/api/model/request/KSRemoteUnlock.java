/*
 * Names a reader by both a string designator and an integer id, each with a plain getter/setter.
 * When unset, the id defaults to 0 and the designator to null.
 */
package com.dallanex.kastlesdk.services.api.model.request;

public class KSRemoteUnlock {
    private String ReaderDesignator;
    private int ReaderId;
    public String getReaderDesignator() {
        return ReaderDesignator;
    }

    public void setReaderDesignator(String readerDesignator) {
        ReaderDesignator = readerDesignator;
    }

    public int getReaderId() {
        return ReaderId;
    }

    public void setReaderId(int readerId) {
        this.ReaderId = readerId;
    }

}
