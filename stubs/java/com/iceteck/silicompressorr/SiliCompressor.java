// Stand-in for com.iceteck.silicompressorr.SiliCompressor (SiliCompressor library), which no
// registry serves. Images are scaled down to at most 1280 px on the long side and re-encoded as
// JPEG (quality 80); videos are copied unchanged, as transcoding is beyond a stand-in.
package com.iceteck.silicompressorr;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URISyntaxException;

public class SiliCompressor {
    private static final int MAX_SIDE = 1280;

    private SiliCompressor() {
    }

    public static SiliCompressor with(Context context) {
        return new SiliCompressor();
    }

    /** Writes a compressed copy of the image into destination (a folder); returns its path. */
    public String compress(String imagePath, File destination) {
        File out = new File(mkdirs(destination), "IMG_" + System.currentTimeMillis() + ".jpg");
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, bounds);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        while (Math.max(bounds.outWidth, bounds.outHeight) / options.inSampleSize > MAX_SIDE) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(imagePath, options);
        try {
            if (bitmap == null) {
                copy(new File(imagePath), out);
            } else {
                try (OutputStream os = new FileOutputStream(out)) {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 80, os);
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException("cannot compress " + imagePath, e);
        }
        return out.getAbsolutePath();
    }

    /** Writes the video into the destination folder; returns the new file's path. */
    public String compressVideo(String videoPath, String destinationDir) throws URISyntaxException {
        File out = new File(mkdirs(new File(destinationDir)), "VIDEO_" + System.currentTimeMillis() + ".mp4");
        try {
            // This stub copies the video byte for byte, while the SiliCompressor library
            // transcodes it into a smaller file.
            copy(new File(videoPath), out);
        } catch (IOException e) {
            throw new IllegalStateException("cannot compress " + videoPath, e);
        }
        return out.getAbsolutePath();
    }

    private static File mkdirs(File dir) {
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IllegalStateException("cannot create " + dir);
        }
        return dir;
    }

    private static void copy(File from, File to) throws IOException {
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        }
    }
}
