// Stand-in for com.kbeanie.multipicker.api.entity.ChosenAudio of the kbeanie multipicker library,
// which no registry serves: one picked or captured file, copied into the app's own storage.
package com.kbeanie.multipicker.api.entity;

import java.io.File;

public class ChosenAudio extends ChosenFile {
    public ChosenAudio(File file) {
        super(file);
    }
}
