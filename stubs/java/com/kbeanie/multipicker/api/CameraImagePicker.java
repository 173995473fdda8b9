// Stand-in for com.kbeanie.multipicker.api.CameraImagePicker of the kbeanie multipicker library, which no
// registry serves: has the camera record a image into a new app file and hands that file back.
package com.kbeanie.multipicker.api;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.provider.MediaStore;

import com.kbeanie.multipicker.api.callbacks.ImagePickerCallback;
import com.kbeanie.multipicker.api.entity.ChosenImage;

import java.io.IOException;
import java.util.Collections;

public class CameraImagePicker {
    private final Activity activity;
    private ImagePickerCallback callback;
    private String outputPath;

    public CameraImagePicker(Activity activity) {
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

    /** Starts the camera; returns the path it will write to, to keep across recreation. */
    public String pickImage() {
        outputPath = Pickers.capture(activity, MediaStore.ACTION_IMAGE_CAPTURE, Environment.DIRECTORY_PICTURES, "jpg", 4222);
        return outputPath;
    }

    /** Restores the output path of a capture started before the activity was recreated. */
    public void reinitialize(String path) {
        outputPath = path;
    }

    public void submit(Intent data) {
        try {
            // This calls back synchronously here, while the multipicker library processes the
            // capture on a background thread first.
            callback.onImagesChosen(Collections.singletonList(new ChosenImage(Pickers.captured(outputPath))));
        } catch (IOException e) {
            callback.onError(e.getMessage());
        }
    }
}
