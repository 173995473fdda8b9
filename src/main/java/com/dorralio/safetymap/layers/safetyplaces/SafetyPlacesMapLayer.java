/*
 * Shows nearby safety places as a map layer that reloads each time the layer is shown or the
 * visible region moves while shown. Each reload asks the web service for places around the centre
 * of the visible bounds and hands the items built by addItems to the map fragment. A hidden flag
 * set by onHide stops region changes from triggering requests until onShow clears it.
 */
package com.dorralio.safetymap.layers.safetyplaces;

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

/**
 * Map Layer for showing nearest safety places to the user.
 */
public final class SafetyPlacesMapLayer extends PlaceMapLayer {
    private SafetyPlacesWebService safetyPlacesWebService;
    private Context context;

    /**
     * Starts false, so region changes trigger refreshes even before onShow has ever been called.
     */
    private boolean isHidden = false;

    /**
     * @param context the application context
     */
    public SafetyPlacesMapLayer(Context context) {
        this.context = context;
        safetyPlacesWebService = new SafetyPlacesWebService(context);
    }

    @Override
    public String getName() {
        return context.getString(R.string.safety_places);
    }

    @Override
    public void onShow(final SafetyMapFragment safetyMapFragment, LatLngBounds bounds) {
        // Clears the flag before refreshing, so region changes after this point also reload.
        this.isHidden = false;
        refresh(safetyMapFragment, bounds);
    }

    @Override
    public void onHide() {
        this.isHidden = true;
    }

    @Override
    public void onMapRegionChange(final SafetyMapFragment safetyMapFragment, LatLngBounds bounds) {
        // While hidden, map moves cause no network requests.
        if (!this.isHidden) {
            refresh(safetyMapFragment, bounds);
        }
    }

    @Override
    public Drawable getIcon() {
        return ContextCompat.getDrawable(context, R.drawable.map_layer_icon_safelocations);
    }

    /**
     * Only the centre of the bounds is sent, so the result does not depend on the zoom level. Each
     * call starts a new subscription. Failures are only printed and leave the layer's current
     * items unchanged.
     */
    private void refresh(final SafetyMapFragment safetyMapFragment, LatLngBounds bounds) {
        safetyPlacesWebService.fetchSafetyPlaces(bounds.getCenter())
                .subscribe(new Action1<List<Place>>() {
                    @Override
                    public void call(List<Place> places) {
                        // The success callback runs on the Android main thread because the service
                        // observes on it, so the fragment is updated from the UI thread.
                        safetyMapFragment.onMapLayerChange(SafetyPlacesMapLayer.this, addItems(places));
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });
    }

}
