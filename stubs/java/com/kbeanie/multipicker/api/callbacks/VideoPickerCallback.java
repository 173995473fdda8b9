// Stand-in for com.kbeanie.multipicker.api.callbacks.VideoPickerCallback of the kbeanie multipicker
// library, which no registry serves.
package com.kbeanie.multipicker.api.callbacks;

import com.kbeanie.multipicker.api.entity.ChosenVideo;

import java.util.List;

public interface VideoPickerCallback {
    void onVideosChosen(List<ChosenVideo> list);

    void onError(String message);
}
