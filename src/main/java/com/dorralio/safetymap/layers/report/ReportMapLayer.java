/*
 * Map layer for recent reports whose data is fetched once, as soon as the layer is constructed,
 * rather than when it is shown. The resulting places go straight to the fragment. The show, hide
 * and region hooks do nothing, so later shows never refetch.
 */
package com.dorralio.safetymap.layers.report;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.google.android.gms.maps.model.LatLngBounds;
import com.dorralio.safetymap.Place;
import com.dorralio.safetymap.R;
import com.dorralio.safetymap.SafetyMapFragment;
import com.dorralio.safetymap.layers.PlaceMapLayer;

import java.util.List;

import rx.functions.Action1;

public final class ReportMapLayer extends PlaceMapLayer {

    private Context context;

    public ReportMapLayer(final SafetyMapFragment safetyMapFragment, Context context) {
        this.context = context;
        ReportWebService reportWebService = new ReportWebService(context);
        // The result arrives on the main thread; the check below skips delivery when the fragment
        // is null or no longer attached to its activity.
        reportWebService.getReports().subscribe(new Action1<List<Place>>() {
            @Override
            public void call(List<Place> places) {
                if (safetyMapFragment != null && safetyMapFragment.isAdded()) {
                    safetyMapFragment.onMapLayerChange(ReportMapLayer.this, places);
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // A failed request only logs, leaving the layer without places.
                throwable.printStackTrace();
            }
        });
    }

    @Override
    public String getName() {
        return context.getString(R.string.zensarix_reports);
    }

    @Override
    public void onShow(SafetyMapFragment safetyMapFragment, LatLngBounds latLngBounds) {

    }

    @Override
    public void onHide() {

    }

    @Override
    public void onMapRegionChange(SafetyMapFragment safetyMapFragment, LatLngBounds latLngBounds) {

    }

    @Override
    public Drawable getIcon() {
        return ContextCompat.getDrawable(context, R.drawable.map_layer_icon_reports);
    }
}
