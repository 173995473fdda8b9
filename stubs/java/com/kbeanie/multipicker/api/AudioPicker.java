// Stand-in for com.kbeanie.multipicker.api.AudioPicker of the kbeanie multipicker library, which no
// registry serves: picks audios from the device and hands back copies in app storage.
package com.kbeanie.multipicker.api;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;

import com.kbeanie.multipicker.api.callbacks.AudioPickerCallback;
import com.kbeanie.multipicker.api.entity.ChosenAudio;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class AudioPicker {
    private final Activity activity;
    private AudioPickerCallback callback;
    public AudioPicker(Activity activity) {
        this.activity = activity;
    }

    public void setAudioPickerCallback(AudioPickerCallback callback) {
        this.callback = callback;
    }

    public void submit(Intent data) {
        try {
            // This runs synchronously here, while the multipicker library does this work on a
            // background thread.
            List<ChosenAudio> chosen = new ArrayList<>();
            for (File file : Pickers.copyPicked(activity, data, Environment.DIRECTORY_MUSIC)) {
                chosen.add(new ChosenAudio(file));
            }
            callback.onAudiosChosen(chosen);
        } catch (IOException e) {
            callback.onError(e.getMessage());
        }
    }
}
