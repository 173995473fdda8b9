/*
 * Shows places and geofences from pluggable map layers on a clustered map and routes taps to a
 * listener. Place layers are tracked in mapLayers, with their markers in mapMarkerHashMap and each
 * marker's place in markerPlaceHashMap; geofence layers go only to geofenceLayerManager as circles
 * or polygons. Layers may be added before the map is ready; their items are drawn at that time
 * only if googleMap is set, otherwise a later layer change or other call must draw them. Once the
 * map is ready, onMapReady installs clustering, click and camera listeners, then positions the
 * camera through initZoom. Map taps are checked against geofences first, then passed on as plain
 * map clicks.
 */
package com.dorralio.safetymap;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewTreeObserver;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.androidmapsextensions.Circle;
import com.androidmapsextensions.CircleOptions;
import com.androidmapsextensions.ClusteringSettings;
import com.androidmapsextensions.GoogleMap;
import com.androidmapsextensions.Marker;
import com.androidmapsextensions.MarkerOptions;
import com.androidmapsextensions.OnMapReadyCallback;
import com.androidmapsextensions.Polygon;
import com.androidmapsextensions.PolygonOptions;
import com.androidmapsextensions.SupportMapFragment;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.maps.android.PolyUtil;
import com.dorralio.livesafesdk.location.LocationObservable;
import com.dorralio.livesafesdk.utils.AnalyticsUtils;
import com.dorralio.livesafesdk.utils.Validate;
import com.dorralio.safetymap.layers.GeofenceMapLayer;
import com.dorralio.safetymap.layers.MapLayer;
import com.dorralio.safetymap.layers.geofence.Geofence;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.functions.Action1;

public class SafetyMapFragment extends SupportMapFragment implements OnMapReadyCallback, GoogleMap.OnMapClickListener, GoogleMap.OnMarkerClickListener {
    private static final int CAMERA_ZOOM = 16;

    protected GoogleMap googleMap;
    private SafeMapClickListener mapClickListener;
    /**
     * The marker last tapped; it shows the selected pin image until resetSelectedMarker restores
     * its place icon.
     */
    private Marker selectedMarker;
    /**
     * Set only by initZoom from the starting location; a place whose position equals it is
     * selected automatically once its marker is created.
     */
    private LatLng startLatLng;
    private final int GEOFENCE_STROKE = 4;

    private final List<MapLayer> mapLayers = new ArrayList<>();
    /**
     * One list per non-geofence layer, created when the layer is added; markers are appended as
     * their icons finish loading.
     */
    private final HashMap<MapLayer, List<Marker>> mapMarkerHashMap = new HashMap<>();
    /**
     * Lets a tapped marker be mapped back to its place; entries are removed with their marker in
     * removePlacesFromMap and clear.
     */
    private final HashMap<Marker, Place> markerPlaceHashMap = new HashMap<>();
    private final GeofenceLayerManager geofenceLayerManager = new GeofenceLayerManager();
    /**
     * counter and currentPlace are fields, not locals, because initZoom fills them and a layout
     * listener reads them later.
     */
    private int counter = 0;
    private Place currentPlace = null;


    private MapLayerStore mapLayerStore;

    public static SafetyMapFragment createInstance() {
        return new SafetyMapFragment();
    }

    public SafetyMapFragment() {
        getExtendedMapAsync(this);
        mapLayerStore = new MapLayerStore(getActivity());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Does nothing without fine location permission or before the map is ready; otherwise it jumps
     * the camera, without animation, to the last known location at zoom 16.
     */
    public void zoomToCurrentLocation() {
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED && googleMap != null) {
            googleMap.setMyLocationEnabled(true);

            LocationObservable.lastKnow(getContext()).subscribe(new Action1<Location>() {
                @Override
                public void call(Location location) {
                    googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(location.getLatitude(), location.getLongitude()), CAMERA_ZOOM));
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    throwable.printStackTrace();
                }
            });
        }
    }


    /**
     * Animates to the point without zooming out: a current zoom of 18 is kept, while a zoom of 12
     * is raised to 16.
     */
    void zoomToLocation(LatLng latLng) {
        if (this.googleMap != null) {
            if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                this.googleMap.setMyLocationEnabled(true);
            }

            float zoom = CAMERA_ZOOM;
            if (this.googleMap.getCameraPosition().zoom >= CAMERA_ZOOM) {
                zoom = this.googleMap.getCameraPosition().zoom;
            }

            this.googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, zoom));
        }
    }


    /**
     * A layer whose name matches an already added place layer is ignored silently, so the first
     * layer with a name wins; this name check covers only place layers, not geofence layers.
     */
    public void addMapLayer(MapLayer layer) {
        Validate.notNull(layer, "layer");

        for(MapLayer aLayer : this.mapLayers){
            if(aLayer.getName().equals(layer.getName()))
                return;
        }

        // Geofence layers never enter mapLayers, so they get no region-change notices and are
        // skipped by initZoom.
        if (layer instanceof GeofenceMapLayer) {
            this.addGeofence((GeofenceMapLayer) layer);
        } else {
            this.mapLayers.add(layer);
            this.mapMarkerHashMap.put(layer, new ArrayList<Marker>());
            // Before the map is ready only the empty marker list is registered.
            if (this.googleMap != null) {
                this.addLayerToMap(layer);
            }
        }
    }

    private void addGeofence(GeofenceMapLayer geofenceMapLayer) {
        Validate.notNull(geofenceMapLayer, "geofenceMapLayer");

        geofenceLayerManager.addLayer(geofenceMapLayer);

        if (this.googleMap != null) {
            this.addGeofenceToMap(geofenceMapLayer, geofenceMapLayer.getItems());
        }
    }

    /**
     * Java picks between these overloads by the declared type of the layer argument, so a geofence
     * layer held in a MapLayer variable lands here.
     */
    public void onMapLayerChange(final MapLayer layer, List<Place> places) {
        this.addPlacesToMap(layer, places);
    }

    public void onMapLayerChange(final GeofenceMapLayer layer, List<Geofence> geofenceList) {
        this.addGeofenceToMap(layer, geofenceList);
    }

    private void addLayerToMap(final MapLayer layer) {
        this.addPlacesToMap(layer, layer.getItems());
    }

    /**
     * Adds markers for the given places alongside any already present for the layer; old markers
     * are not removed here.
     */
    private void addPlacesToMap(MapLayer layer, Iterable<Place> places) {
        final List<Marker> markers = this.mapMarkerHashMap.get(layer);

        for(final Place place : places){
            addAnnotationToMap(this.markerPlaceHashMap, markers, place);
        }
    }

    /**
     * Keeps the layer's list in mapMarkerHashMap, only emptied, so the layer can be refilled by a
     * later change.
     */
    public void removePlacesFromMap(MapLayer layer) {
        final List<Marker> markers = this.mapMarkerHashMap.get(layer);
        if (markers != null) {
            for (Marker marker : markers) {
                marker.remove();
                markerPlaceHashMap.remove(marker);
            }

            markers.clear();
        }
    }

    /**
     * The marker is created only after Glide delivers the 50 by 50 icon, so it appears
     * asynchronously; if the layer has no marker list, the place is never drawn.
     */
    private void addAnnotationToMap(final HashMap<Marker, Place> markerPlaceHashMap, final List<Marker> markers, final Place place) {
        final MarkerOptions options = new MarkerOptions();
        options.position(place.getLatLng());


        Glide.with(getActivity()).asBitmap().load(place.getIconUrl()).apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE)).into(new SimpleTarget<Bitmap>(50, 50) {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                if (markers != null) {
                    options.icon(BitmapDescriptorFactory.fromBitmap(resource));
                    Marker marker = googleMap.addMarker(options);
                    markerPlaceHashMap.put(marker, place);
                    markers.add(marker);

                    // Selects the marker through the same path as a user tap when the place sits
                    // at the starting location.
                    if (place.getLatLng().equals(startLatLng)) {
                        onMarkerClick(marker);
                    }
                }
            }
        });
    }

    /**
     * Hides markers rather than removing them, so selectLayer can show the same markers again.
     */
    void deselectLayer(MapLayer layer) {
        layer.onHide();

        if (layer instanceof GeofenceMapLayer) {
            this.geofenceLayerManager.hide((GeofenceMapLayer) layer);
        } else {
            final List<Marker> markers = this.mapMarkerHashMap.get(layer);
            if (markers != null) {
                for (final Marker marker : markers) {
                    marker.setVisible(false);
                }
            }
        }
    }

    /**
     * Needs the map to be ready, because it reads the visible region to pass to the layer.
     */
    void selectLayer(MapLayer layer) {
        layer.onShow(this, this.googleMap.getProjection().getVisibleRegion().latLngBounds);

        if (layer instanceof GeofenceMapLayer) {
            this.geofenceLayerManager.show((GeofenceMapLayer) layer);
        } else {
            final List<Marker> markers = this.mapMarkerHashMap.get(layer);
            if (markers != null) {
                for (final Marker marker : markers) {
                    marker.setVisible(true);
                }
            }
        }
    }

    /**
     * Draws each geofence as a circle or polygon by its own shape and hands both lists to the
     * manager, which does the showing, hiding and lookup.
     */
    private void addGeofenceToMap(final GeofenceMapLayer layer, Iterable<Geofence> geofenceList) {

        final List<Circle> circles = new ArrayList<>();
        final List<Polygon> polygons = new ArrayList<>();

        for (final Geofence geofence : geofenceList) {
            if (geofence.isCircle()) {
                circles.add(this.addCircle(geofence));
            } else {
                polygons.add(this.addPolygon(geofence));
            }
        }

        this.geofenceLayerManager.addCircleMarkers(layer, circles);
        this.geofenceLayerManager.addPolygonMarkers(layer, polygons);

    }

    private Circle addCircle(Geofence geofence) {
        final CircleOptions circleOptions = new CircleOptions();
        circleOptions.center(geofence.getCenter());
        circleOptions.fillColor(geofence.getColor());
        circleOptions.radius(geofence.getRadius());
        circleOptions.strokeWidth(GEOFENCE_STROKE);
        // The geofence is stored on the shape so tappedGeofence can return it through getData.
        circleOptions.data(geofence);

        return this.googleMap.addCircle(circleOptions);

    }

    private Polygon addPolygon(Geofence geofence) {
        final PolygonOptions polygonOptions = new PolygonOptions();
        polygonOptions.addAll(geofence.getCoordinates());
        polygonOptions.fillColor(geofence.getColor());
        polygonOptions.strokeWidth(GEOFENCE_STROKE);


        polygonOptions.data(geofence);
        return this.googleMap.addPolygon(polygonOptions);
    }


    /**
     * If the map is already ready, the new listener is told at once, so it gets onMapReady
     * whichever of the two happens first.
     */
    public void setOnSafeMapClickListener(SafeMapClickListener mapClickListener) {
        this.mapClickListener = mapClickListener;
        if (this.googleMap != null) {
            this.mapClickListener.onMapReady();
        }
    }

    @Override
    public void onMapReady(final GoogleMap googleMap) {
        this.googleMap = googleMap;

        if (this.mapClickListener != null) {
            this.mapClickListener.onMapReady();
        }

        // Markers cluster once at least 25 are present, and are added to the map only as they come
        // into view.
        googleMap.setClustering(new ClusteringSettings()
                .minMarkersCount(25)
                .clusterOptionsProvider(new ZensaRixClusterOptions(getResources()))
                .enabled(true)
                .addMarkersDynamically(true));

        googleMap.getUiSettings().setMyLocationButtonEnabled(false);
        this.googleMap.setOnMapClickListener(this);
        this.googleMap.setOnMarkerClickListener(this);

        // Each camera move sends the newly visible bounds to every place layer, letting layers
        // load items for that region.
        googleMap.setOnCameraChangeListener(new GoogleMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {
                final LatLngBounds bounds = googleMap.getProjection().getVisibleRegion().latLngBounds;
                notifyLayersMapRegionChanged(bounds);
            }
        });

        this.initZoom();
    }

    /**
     * Picks one of three starting views: fit all places when SafeMapState asks for it, else the
     * stored starting point, else the device location.
     */
    void initZoom() {
        if (this.googleMap != null) {

            if (SafeMapState.getInstance().isZoomToMarkers()) {
                final LatLngBounds.Builder builder = new LatLngBounds.Builder();
                counter = 0;
                currentPlace = null;

                for (MapLayer mapLayer : this.mapLayers) {
                    for (final Place place : ((MapLayer<Place>) mapLayer).getItems()) {
                        builder.include(place.getLatLng());
                        counter++;
                        currentPlace = place;
                    }
                }

                // newLatLngBounds with a width and height needs the view measured, so the fit
                // waits for a layout pass; the listener removes itself, so it runs once.
                final ViewTreeObserver vto = getView().getViewTreeObserver();

                vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {

                        // The counter and currentPlace are fields that each call to initZoom
                        // resets before counting, and currentPlace ends up as the
                        // last place counted. More than one place fits them all in view with 200
                        // px padding. Exactly one place zooms to it. Zero places leave the camera
                        // unchanged.
                        if (counter > 1) {
                            CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(builder.build(), getView().getWidth(), getView().getHeight(), 200);
                            googleMap.animateCamera(cu);
                        } else {
                            if (currentPlace != null) {
                                zoomToLocation(currentPlace.getLatLng());
                            }
                        }

                        getView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                });

            } else if (SafeMapState.getInstance().getStartingLatLng() != null) {
                // Saving the start point here is what lets addAnnotationToMap auto-select the
                // place found at it.
                this.zoomToLocation(this.startLatLng = SafeMapState.getInstance().getStartingLatLng());
            } else {
                this.zoomToCurrentLocation();
            }
        }
    }

    /**
     * Uses the persisted selection in mapLayerStore to decide whether the layer is shown or
     * hidden.
     */
    public void setLayerVisibility(final MapLayer layer) {
        if (this.mapLayerStore.isLayerSelected(layer.getName())) {
            layer.onShow(this, this.googleMap.getProjection().getVisibleRegion().latLngBounds);
        } else {
            layer.onHide();
        }
    }

    private void notifyLayersMapRegionChanged(LatLngBounds region) {
        for (MapLayer mapLayer : this.mapLayers) {
            mapLayer.onMapRegionChange(this, region);
        }
    }

    public Place getPlace(Marker marker) {
        return this.markerPlaceHashMap.get(marker);
    }


    /**
     * Scrolls horizontally only; a positive pixel count moves the view to the right.
     */
    public void scroll(int pixels, int duration) {
        this.googleMap.animateCamera(CameraUpdateFactory.scrollBy(pixels, 0), duration, null);
    }

    /**
     * Circles of every layer are checked before any polygon, so where shapes overlap a circle
     * wins; within each kind the first match found is returned.
     */
    public Geofence tappedGeofence(LatLng point) {
        for (Map.Entry<GeofenceMapLayer, List<Circle>> layerListEntry : this.geofenceLayerManager.getCircleFences().entrySet()) {
            List<Circle> circles = layerListEntry.getValue();

            for (int i = 0; i < circles.size(); i++) {
                Circle circle = circles.get(i);
                if (circle.contains(point)) {
                    return (Geofence) circle.getData();
                }
            }
        }

        for (Map.Entry<GeofenceMapLayer, List<Polygon>> polygonList : geofenceLayerManager.getPolygonHashMap().entrySet()) {
            List<Polygon> polygons = polygonList.getValue();

            for (int j = 0; j < polygons.size(); j++) {
                Polygon polygon = polygons.get(j);
                // Passing false treats polygon edges as rhumb lines rather than great-circle arcs.
                if (PolyUtil.containsLocation(point, polygon.getPoints(), false)) {
                    return (Geofence) polygon.getData();
                }
            }
        }

        return null;
    }

    /**
     * Without a listener taps are ignored entirely, including geofence lookup.
     */
    @Override
    public void onMapClick(LatLng point) {
        if (this.mapClickListener != null) {
            Geofence geofence = this.tappedGeofence(point);
            if (geofence != null) {
                this.mapClickListener.onGeofenceClick(geofence);
                // A geofence tap takes focus from the selected marker by restoring its normal
                // icon.
                this.resetSelectedMarker();
            } else {
                this.mapClickListener.onMapClick(point);
            }
        }
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Cluster markers and taps with no listener do nothing, yet true is still returned, so the
        // map never runs its default marker handling.
        if (this.mapClickListener != null && !marker.isCluster()) {
            this.resetSelectedMarker();
            this.selectedMarker = marker;
            this.loadPinImage(marker, "file:///android_asset/selected_pin.png");

            // bounds is the bottom 20 percent band of the visible region. For a view from latitude
            // 10 to 20, the band is 10 to 12; a marker at 11 is inside, latDelta is minus 2, and
            // the camera target moves from 15 to 13, lifting the marker away from the bottom edge.
            final LatLngBounds bounds = getPlaceViewBounds(googleMap.getProjection().getVisibleRegion().latLngBounds, 20);
            if (bounds.contains(marker.getPosition())) {
                final double latDelta = bounds.southwest.latitude - bounds.northeast.latitude;
                googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(CameraPosition.fromLatLngZoom(new LatLng(googleMap.getCameraPosition().target.latitude + latDelta, googleMap.getCameraPosition().target.longitude), googleMap.getCameraPosition().zoom)));
            }

            this.mapClickListener.onMarkerClick(marker);
            AnalyticsUtils.trackEvent(null, "ui", "mapPinTapped");
        }

        return true;
    }

    /**
     * Builds a box from the southwest corner up by the given percentage of the visible height,
     * across the full width; for latitudes 10 to 20 and 20 percent it spans latitudes 10 to 12.
     */
    private LatLngBounds getPlaceViewBounds(LatLngBounds bounds, double percentage) {
        final double latDelta = (bounds.northeast.latitude - bounds.southwest.latitude) / 100 * percentage;
        return LatLngBounds.builder().include(new LatLng(bounds.southwest.latitude + latDelta, bounds.northeast.longitude)).include(bounds.southwest).build();
    }

    /**
     * selectedMarker stays set afterwards; if the marker has no place, no image is loaded and the
     * selected pin remains.
     */
    public void resetSelectedMarker() {
        if (this.selectedMarker != null) {
            final Place place = this.getPlace(this.selectedMarker);
            this.loadPinImage(this.selectedMarker, place != null ? place.getIconUrl() : null);
        }
    }

    /**
     * Skips quietly when the marker is null, the URL is empty or the fragment has no activity;
     * otherwise the icon changes once Glide delivers a 50 by 50 bitmap.
     */
    private void loadPinImage(final Marker marker, String imageUrl) {
        if (marker != null && !TextUtils.isEmpty(imageUrl) && getActivity() != null) {
            Glide.with(getActivity()).asBitmap().load(imageUrl).apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE)).into(new SimpleTarget<Bitmap>(50, 50) {
                @Override
                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    marker.setIcon(BitmapDescriptorFactory.fromBitmap(resource));
                }
            });
        }
    }

    /**
     * Removes every shape and marker from the map and drops all layer bookkeeping, then starts a
     * fresh layer store; layers must be added again afterwards.
     */
    public void clear() {
        if (this.googleMap != null) {
            this.googleMap.clear();
        }

        this.mapLayers.clear();
        this.selectedMarker = null;
        this.mapMarkerHashMap.clear();
        this.markerPlaceHashMap.clear();
        this.geofenceLayerManager.clear();
        this.mapLayerStore = new MapLayerStore(getActivity());
    }

    /**
     * Implemented by the host to receive map readiness and tap events; each tap reaches exactly
     * one of the three click methods.
     */
    public interface SafeMapClickListener {
        void onMapClick(LatLng latLng);

        void onMarkerClick(Marker marker);

        void onMapReady();

        void onGeofenceClick(Geofence geofence);
    }
}
