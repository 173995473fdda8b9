/*
 * Shows the organization's geofences as a map layer. The first time it is shown with nothing
 * stored, it fetches geofences from the web service and keeps them in the inherited item set. It
 * then hands only the newly stored ones to the fragment. Later shows skip the fetch once any
 * geofence has been stored, and region changes and hiding do nothing.
 */
package com.dorralio.safetymap.layers;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.google.android.gms.maps.model.LatLngBounds;
import com.dorralio.safetymap.R;
import com.dorralio.safetymap.SafetyMapFragment;
import com.dorralio.safetymap.layers.geofence.Geofence;
import com.dorralio.safetymap.layers.geofence.GeofenceWebService;

import java.util.List;

import rx.functions.Action1;

public class GeofenceMapLayer extends MapLayer<Geofence> {

    private final GeofenceWebService geofenceWebService;
    private final String name;
    private Context context;

    public GeofenceMapLayer(Context context) {
        geofenceWebService = new GeofenceWebService(context);
        // The display name is resolved once here, so it reflects the locale at construction time.
        name = context.getString(R.string.organization_areas_of_interest);
        this.context = context;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void onMapRegionChange(SafetyMapFragment safetyMapFragment, LatLngBounds latLngBounds) {

    }

    @Override
    public void onShow(final SafetyMapFragment safetyMapFragment, LatLngBounds latLngBounds) {
        // An empty item set means no fetch has delivered results yet; a fetch that returned an
        // empty list leaves it empty, so the next show fetches again.
        if (getItems().isEmpty()) {
            geofenceWebService.getGeofences().subscribe(new Action1<List<Geofence>>() {
                @Override
                public void call(List<Geofence> geofences) {
                    List<Geofence> addedGeofences = addItems(geofences);
                    safetyMapFragment.onMapLayerChange(GeofenceMapLayer.this, addedGeofences);
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    throwable.printStackTrace();
                }
            });
        }
    }

    @Override
    public void onHide() {

    }

    @Override
    public Drawable getIcon() {
        return ContextCompat.getDrawable(context, R.drawable.map_layer_icon_boundaries);
    }
}
