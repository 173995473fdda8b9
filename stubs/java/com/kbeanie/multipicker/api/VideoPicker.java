// Stand-in for com.kbeanie.multipicker.api.VideoPicker of the kbeanie multipicker library, which no
// registry serves: picks videos from the device and hands back copies in app storage.
package com.kbeanie.multipicker.api;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;

import com.kbeanie.multipicker.api.callbacks.VideoPickerCallback;
import com.kbeanie.multipicker.api.entity.ChosenVideo;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class VideoPicker {
    private final Activity activity;
    private VideoPickerCallback callback;
    public VideoPicker(Activity activity) {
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

    public void pickVideo() {
        Pickers.pickFromGallery(activity, "video/*", false, 5333);
    }

    public void submit(Intent data) {
        try {
            List<ChosenVideo> chosen = new ArrayList<>();
            for (File file : Pickers.copyPicked(activity, data, Environment.DIRECTORY_MOVIES)) {
                chosen.add(new ChosenVideo(file));
            }
            callback.onVideosChosen(chosen);
        } catch (IOException e) {
            callback.onError(e.getMessage());
        }
    }
}
