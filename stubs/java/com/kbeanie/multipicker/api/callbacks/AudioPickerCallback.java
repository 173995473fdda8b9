// Stand-in for com.kbeanie.multipicker.api.callbacks.AudioPickerCallback of the kbeanie multipicker
// library, which no registry serves.
package com.kbeanie.multipicker.api.callbacks;

import com.kbeanie.multipicker.api.entity.ChosenAudio;

import java.util.List;

public interface AudioPickerCallback {
    void onAudiosChosen(List<ChosenAudio> list);

    void onError(String message);
}
