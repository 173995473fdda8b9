// Stand-in for com.kbeanie.multipicker.api.ImagePicker of the kbeanie multipicker library, which no
// registry serves: picks images from the device and hands back copies in app storage.
package com.kbeanie.multipicker.api;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;

import com.kbeanie.multipicker.api.callbacks.ImagePickerCallback;
import com.kbeanie.multipicker.api.entity.ChosenImage;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ImagePicker {
    private final Activity activity;
    private ImagePickerCallback callback;
    private boolean multiple;

    public ImagePicker(Activity activity) {
        this.activity = activity;
    }

    public void setImagePickerCallback(ImagePickerCallback callback) {
        this.callback = callback;
    }

    /** This stand-in makes no metadata. */
    public void shouldGenerateMetadata(boolean generate) {
    }

    /** This stand-in makes no thumbnails. */
    public void shouldGenerateThumbnails(boolean generate) {
    }

    public void allowMultiple() {
        multiple = true;
    }

    public void pickImage() {
        Pickers.pickFromGallery(activity, "image/*", multiple, 3111);
    }

    public void submit(Intent data) {
        try {
            // This runs synchronously here, while the multipicker library does this work on a
            // background thread.
            List<ChosenImage> chosen = new ArrayList<>();
            for (File file : Pickers.copyPicked(activity, data, Environment.DIRECTORY_PICTURES)) {
                chosen.add(new ChosenImage(file));
            }
            callback.onImagesChosen(chosen);
        } catch (IOException e) {
            callback.onError(e.getMessage());
        }
    }
}
