// Stand-in for com.kbeanie.multipicker.api.CameraVideoPicker of the kbeanie multipicker library, which no
// registry serves: has the camera record a video into a new app file and hands that file back.
package com.kbeanie.multipicker.api;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.provider.MediaStore;

import com.kbeanie.multipicker.api.callbacks.VideoPickerCallback;
import com.kbeanie.multipicker.api.entity.ChosenVideo;

import java.io.IOException;
import java.util.Collections;

public class CameraVideoPicker {
    private final Activity activity;
    private VideoPickerCallback callback;
    private String outputPath;

    public CameraVideoPicker(Activity activity) {
        this.activity = activity;
    }

    public void setVideoPickerCallback(VideoPickerCallback callback) {
        this.callback = callback;
    }

    /** This stand-in makes no metadata. */
    public void shouldGenerateMetadata(boolean generate) {
    }

    /** This stand-in makes no preview images. */
    public void shouldGeneratePreviewImages(boolean generate) {
    }

    /** Starts the camera; returns the path it will write to, to keep across recreation. */
    public String pickVideo() {
        outputPath = Pickers.capture(activity, MediaStore.ACTION_VIDEO_CAPTURE, Environment.DIRECTORY_MOVIES, "mp4", 6444);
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
            callback.onVideosChosen(Collections.singletonList(new ChosenVideo(Pickers.captured(outputPath))));
        } catch (IOException e) {
            callback.onError(e.getMessage());
        }
    }
}
