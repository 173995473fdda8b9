package com.dallanex.kastlesdk.services.api.model.response;

import java.util.List;

/**
 * Holds KSReader models in a package-private list. The setter stores the caller's list itself, and
 * the getter returns null until it is set.
 */
public class KSReadersData {

    List<KSReader> readersDataList;

    public List<KSReader> getReadersDataList() {
        return readersDataList;
    }

    public void setReadersDataList(List<KSReader> readersDataList) {
        this.readersDataList = readersDataList;
    }
}
