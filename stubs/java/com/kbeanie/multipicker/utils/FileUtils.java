// Stand-in for com.kbeanie.multipicker.utils.FileUtils of the kbeanie multipicker library, which
// no registry serves.
package com.kbeanie.multipicker.utils;

import android.content.Context;

import java.io.File;

public class FileUtils {

    /** The app's external files folder of the given type (created if needed), or its files dir. */
    public static String getExternalFilesDirectory(String type, Context context) {
        File dir = context.getExternalFilesDir(type);
        if (dir == null) {
            dir = new File(context.getFilesDir(), type);
        }
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IllegalStateException("cannot create " + dir);
        }
        return dir.getAbsolutePath();
    }
}
