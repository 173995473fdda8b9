/*
 * Shows organization places as a map layer: onShow requests the building list from the web service
 * and passes the resulting places straight to the fragment. The fragment receives the whole list
 * on each delivery. The icon and name are read from resources on each call, and hiding or moving
 * the map does nothing.
 */
package com.dorralio.safetymap.layers.building;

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

public class BuildingLayer extends PlaceMapLayer {
    private Context context;
    private BuildingWebService buildingWebService;

    public BuildingLayer(Context context) {
        this.context = context;
        buildingWebService = new BuildingWebService(context);
    }

    @Override
    public void onShow(final SafetyMapFragment safetyMapFragment, LatLngBounds latLngBounds) {
        // The fetch runs only while the inherited item set is empty.
        if (getItems() == null || getItems().isEmpty()) {
            buildingWebService.fetchBuildings().subscribe(new Action1<List<Place>>() {
                @Override
                public void call(List<Place> places) {
                    // This runs on the main thread, since the web service observes its result
                    // there.
                    safetyMapFragment.onMapLayerChange(BuildingLayer.this, places);
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    // A failed request only logs the stack trace and sends nothing to the
                    // fragment.
                    throwable.printStackTrace();
                }
            });
        }
    }

    @Override
    public void onHide() {

    }

    @Override
    public void onMapRegionChange(SafetyMapFragment safetyMapFragment, LatLngBounds latLngBounds) {

    }

    @Override
    public Drawable getIcon() {
        return ContextCompat.getDrawable(context, R.drawable.map_layer_icon_buildings);
    }

    @Override
    public String getName() {
        return context.getString(R.string.organization_places);
    }
}
