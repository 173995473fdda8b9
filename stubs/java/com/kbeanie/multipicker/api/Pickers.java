// Part of the stand-in for the kbeanie multipicker library, which no registry serves: the shared
// work of its pickers (start the gallery or camera, copy what comes back into app storage).
package com.kbeanie.multipicker.api;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import com.kbeanie.multipicker.utils.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

final class Pickers {

    private Pickers() {
    }

    static void pickFromGallery(Activity activity, String mimeType, boolean multiple, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType(mimeType);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, multiple);
        activity.startActivityForResult(intent, requestCode);
    }

    /** Starts the camera writing into a new app file; returns that file's path. */
    static String capture(Activity activity, String action, String directoryType, String extension,
                          int requestCode) {
        File file = new File(FileUtils.getExternalFilesDirectory(directoryType, activity),
                "capture_" + System.currentTimeMillis() + "." + extension);
        Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", file);
        Intent intent = new Intent(action);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivityForResult(intent, requestCode);
        return file.getAbsolutePath();
    }

    /** The file the camera wrote, or an error when it wrote nothing. */
    static File captured(String path) throws IOException {
        File file = path == null ? null : new File(path);
        if (file == null || !file.exists() || file.length() == 0) {
            throw new IOException("nothing was captured");
        }
        return file;
    }

    /** Copies every picked item into the app's folder of the given type. */
    static List<File> copyPicked(Context context, Intent data, String directoryType) throws IOException {
        List<Uri> uris = new ArrayList<>();
        ClipData clipData = data == null ? null : data.getClipData();
        if (clipData != null) {
            for (int i = 0; i < clipData.getItemCount(); i++) {
                uris.add(clipData.getItemAt(i).getUri());
            }
        } else if (data != null && data.getData() != null) {
            uris.add(data.getData());
        }
        if (uris.isEmpty()) {
            throw new IOException("nothing was picked");
        }
        List<File> files = new ArrayList<>();
        File dir = new File(FileUtils.getExternalFilesDirectory(directoryType, context));
        for (Uri uri : uris) {
            String extension = MimeTypeMap.getSingleton()
                    .getExtensionFromMimeType(context.getContentResolver().getType(uri));
            if (extension == null) {
                extension = MimeTypeMap.getFileExtensionFromUrl(uri.toString());
            }
            File file = new File(dir, "picked_" + System.nanoTime() + "." + extension);
            try (InputStream in = context.getContentResolver().openInputStream(uri);
                 OutputStream out = new FileOutputStream(file)) {
                if (in == null) {
                    throw new IOException("cannot open " + uri);
                }
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            }
            files.add(file);
        }
        return files;
    }
}
