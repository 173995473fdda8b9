// Stand-in for com.kbeanie.multipicker.api.entity.ChosenFile of the kbeanie multipicker library,
// which no registry serves: the local copy of a picked file.
package com.kbeanie.multipicker.api.entity;

import java.io.File;

public class ChosenFile {
    private final File file;

    ChosenFile(File file) {
        this.file = file;
    }

    public String getOriginalPath() {
        return file.getAbsolutePath();
    }

    public long getSize() {
        return file.length();
    }
}
