/*
 * Builds cluster icons for the map by drawing the number of markers in white at the center of a
 * base image. Icons are cached by marker count, up to 128 counts, so each count is drawn once
 * until evicted, and each call sets the chosen icon on one shared ClusterOptions anchored at the
 * image center.
 */
package com.dorralio.safetymap;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.LruCache;

import com.androidmapsextensions.ClusterOptions;
import com.androidmapsextensions.ClusterOptionsProvider;
import com.androidmapsextensions.Marker;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;

import java.util.List;

public class ZensaRixClusterOptions implements ClusterOptionsProvider {

    private Bitmap baseBitmap;
    private LruCache<Integer, BitmapDescriptor> cache;
    private Paint paint;
    private Rect bounds;
    private ClusterOptions clusterOptions;
    private Bitmap baseBitmaps;

    public ZensaRixClusterOptions(Resources res) {
        cache = new LruCache<>(128);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bounds = new Rect();
        baseBitmap = BitmapFactory.decodeResource(res, R.drawable.cluster_marker);
        clusterOptions = new ClusterOptions().anchor(0.5f, 0.5f);
        paint.setColor(0xffffffff); // white text
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(res.getDimension(R.dimen.ame_default_cluster_text_size));

    }

    @Override
    public ClusterOptions getClusterOptions(List<Marker> markers) {
        int markersSize = markers.size();
        BitmapDescriptor bitmapDescriptor = cache.get(markersSize);
        if (bitmapDescriptor != null) {
            return clusterOptions.icon(bitmapDescriptor);
        }

        // The decoded base image is copied as a mutable bitmap because the canvas draws on it; the
        // original stays blank for later counts.
        Bitmap bitmap = baseBitmap.copy(Bitmap.Config.ARGB_8888, true);
        String text = String.valueOf(markersSize);
        paint.getTextBounds(text, 0, text.length(), bounds);
        float x = bitmap.getWidth() / 2.0f;
        // Centers the text vertically: with height 60 and text bounds top -20, bottom 0, y is (60
        // - 20) / 2 + 20 = 40, the baseline.
        float y = (bitmap.getHeight() - bounds.height()) / 2.0f - bounds.top;

        Canvas canvas = new Canvas(bitmap);
        canvas.drawText(text, x, y, paint);

        bitmapDescriptor = BitmapDescriptorFactory.fromBitmap(bitmap);
        cache.put(markersSize, bitmapDescriptor);
        return clusterOptions.icon(bitmapDescriptor);
    }
}
