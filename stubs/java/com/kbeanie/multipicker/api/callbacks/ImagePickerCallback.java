// Stand-in for com.kbeanie.multipicker.api.callbacks.ImagePickerCallback of the kbeanie multipicker
// library, which no registry serves.
package com.kbeanie.multipicker.api.callbacks;

import com.kbeanie.multipicker.api.entity.ChosenImage;

import java.util.List;

public interface ImagePickerCallback {
    void onImagesChosen(List<ChosenImage> list);

    void onError(String message);
}
