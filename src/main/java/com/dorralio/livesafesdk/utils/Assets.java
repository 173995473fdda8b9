package com.dorralio.livesafesdk.utils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class Assets {

    private Assets() {
    }

    /** Reads a bundled asset file as UTF-8 text. */
    public static String readFile(Context context, String fileName) {
        try (InputStream in = context.getAssets().open(fileName)) {
            // All bytes are collected before decoding. A multi-byte UTF-8 character split across
            // two 4096-byte reads still decodes correctly.
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            // Callers get an unchecked exception when the asset is absent or unreadable, and never
            // a null.
            throw new IllegalStateException("cannot read asset " + fileName, e);
        }
    }
}
