/*
 * Holds, for the whole process, how the map screen should be set up: which layers to add, whether
 * to hide the built-in ones, and zoom hints. Callers choose a mode with one of the enter methods,
 * and the container fragment reads it through package-private getters when the map becomes ready.
 */
package com.dorralio.safetymap;

import com.google.android.gms.maps.model.LatLng;
import com.dorralio.safetymap.layers.MapLayer;

import java.util.ArrayList;
import java.util.List;

public class SafeMapState {
    private static SafeMapState INSTANCE;

    /**
     * Created lazily on the first call with no locking, so callers should keep to one thread.
     */
    public static SafeMapState getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new SafeMapState();
        }
        return INSTANCE;
    }

    /**
     * Null until enterDefaultState runs; getLayers skips it while it is null.
     */
    private List<MapLayer> customLayers = null;
    private boolean zoomToMarkers = false;
    private LatLng startingLatLng = null;
    private boolean hideDefaultLayers = false;
    private List<MapLayer> additionalLayers = new ArrayList<>();
    private boolean canReset = false;

    /**
     * Resets every field and stores the caller's list by reference, so later changes to that list
     * show up in getLayers.
     */
    public void enterDefaultState(List<MapLayer> customLayers) {
        this.customLayers = customLayers;
        this.zoomToMarkers = false;
        this.startingLatLng = null;
        this.hideDefaultLayers = false;
        this.additionalLayers.clear();
        this.canReset = false;
    }

    /**
     * Shows only the given layer. A single item sets the starting point, while two or more turn on
     * zoom-to-markers; each case clears the other's value, so none from an earlier call remains.
     * An empty layer also sets zoomToMarkers.
     */
    public void enterSingleLayerState(MapLayer markersLayer) {
        this.additionalLayers.clear();
        this.additionalLayers.add(markersLayer);
        if(markersLayer.getItems().size() == 1) {
            // The single item is cast to Place, so a one-item layer here must hold a Place.
            Place markerData = (Place) markersLayer.getItems().iterator().next();
            this.startingLatLng = markerData.getLatLng();
            this.zoomToMarkers = false;
        } else {
            this.startingLatLng = null;
            this.zoomToMarkers = true;
        }
        this.hideDefaultLayers = true;
        this.canReset = false;
    }

    /**
     * Only flips two flags and keeps the layers and zoom values of the previous state; after
     * enterSingleLayerState(layer), this shows the defaults plus that layer.
     */
    public void enterCombinedState() {
        this.hideDefaultLayers = false;
        this.canReset = true;
    }

    /**
     * Returns a new list each time, with custom layers first and then additional ones;
     * additionalLayers is created at construction and only cleared, so its null check never skips
     * it.
     */
    List<MapLayer> getLayers() {
        List<MapLayer> layers = new ArrayList<>();
        if (customLayers != null) {
            layers.addAll(customLayers);
        }
        if (additionalLayers != null) {
            layers.addAll(additionalLayers);
        }
        return layers;
    }

    boolean isZoomToMarkers() {
        return zoomToMarkers;
    }

    LatLng getStartingLatLng() {
        return startingLatLng;
    }

    boolean isHideDefaultLayers() {
        return hideDefaultLayers;
    }

    public boolean canReset() {
        return canReset;
    }

    /**
     * Returns the live list rather than a copy, so a caller that changes it changes what getLayers
     * returns.
     */
    public List<MapLayer> getAdditionalLayers() {
        return additionalLayers;
    }
}
