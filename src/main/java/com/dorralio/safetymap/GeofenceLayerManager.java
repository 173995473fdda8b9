/*
 * Groups map shapes by geofence layer so whole layers can be shown or hidden together. addLayer
 * registers a layer and gives it empty circle and polygon lists; the add methods then append
 * shapes to those lists, and hide and show walk both lists to toggle each shape's visibility. The
 * order of layers is kept in a separate list.
 */
package com.dorralio.safetymap;

import com.androidmapsextensions.Circle;
import com.androidmapsextensions.Polygon;
import com.dorralio.safetymap.layers.GeofenceMapLayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class GeofenceLayerManager {

    private final List<GeofenceMapLayer> geofenceMapLayers;
    private final HashMap<GeofenceMapLayer, List<Circle>> circleHashMap;
    private final HashMap<GeofenceMapLayer, List<Polygon>> polygonHashMap;

    public GeofenceLayerManager() {
        this.geofenceMapLayers = new ArrayList<>();
        this.circleHashMap = new HashMap<>();
        this.polygonHashMap = new HashMap<>();
    }

    public boolean isEmpty() {
        return geofenceMapLayers.isEmpty();
    }

    public List<GeofenceMapLayer> getLayers() {
        return geofenceMapLayers;
    }

    /**
     * Adding the same layer again replaces its shape lists with empty ones, dropping the shapes
     * tracked so far.
     */
    public void addLayer(GeofenceMapLayer layer) {
        geofenceMapLayers.add(layer);
        circleHashMap.put(layer, new ArrayList<>());
        polygonHashMap.put(layer, new ArrayList<>());
    }

    /**
     * The layer must already be registered with addLayer, since the map lookup returns null
     * otherwise.
     */
    public void addCircleMarkers(GeofenceMapLayer layer, List<Circle> circles) {
        circleHashMap.get(layer).addAll(circles);
    }

    public void addPolygonMarkers(GeofenceMapLayer layer, List<Polygon> polygons) {
        polygonHashMap.get(layer).addAll(polygons);
    }

    public void hide(GeofenceMapLayer layer) {
        setVisibility(layer, false);
    }

    public void show(GeofenceMapLayer layer) {
        setVisibility(layer, true);
    }

    private void setVisibility(GeofenceMapLayer layer, boolean visible) {
        final List<Circle> circles = circleHashMap.get(layer);
        final List<Polygon> polygons = polygonHashMap.get(layer);
        for (Circle circle : circles) {
            circle.setVisible(visible);
        }
        for (Polygon polygon : polygons) {
            polygon.setVisible(visible);
        }
    }

    HashMap<GeofenceMapLayer, List<Circle>> getCircleFences() {
        return circleHashMap;
    }

    HashMap<GeofenceMapLayer, List<Polygon>> getPolygonHashMap() {
        return polygonHashMap;
    }

    /**
     * Only forgets the layers and shapes; nothing here removes the shapes from the map.
     */
    public void clear() {
        geofenceMapLayers.clear();
        circleHashMap.clear();
        polygonHashMap.clear();
    }
}
