/*
 * Base for map layers: subclasses supply the name, icon and show, hide and region hooks, while
 * this class keeps a set of items that deduplicates by the items' equals and hashCode.
 */
package com.dorralio.safetymap.layers;

import android.graphics.drawable.Drawable;

import com.google.android.gms.maps.model.LatLngBounds;
import com.dorralio.safetymap.SafetyMapFragment;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;

public abstract class MapLayer<T> {

    private Collection<T> itemsCollection = new HashSet<>();

    public abstract String getName();

    public abstract void onShow(SafetyMapFragment safetyMapFragment, LatLngBounds latLngBounds);

    public abstract void onHide();

    public abstract void onMapRegionChange(SafetyMapFragment safetyMapFragment, LatLngBounds latLngBounds);

    public abstract Drawable getIcon();

    public Collection<T> getItems() {
        return itemsCollection;
    }

    /**
     * Returns only items not already held, in input order; for a held set {A} and input [A, B, B]
     * the result is [B].
     */
    protected List<T> addItems(List<T> items) {
        List<T> addedItems = new ArrayList<>();

        for (T item : items) {
            if (itemsCollection.add(item)) {
                addedItems.add(item);
            }
        }

        return addedItems;
    }
}
