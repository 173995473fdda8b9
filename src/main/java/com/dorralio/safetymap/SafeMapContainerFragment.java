/*
 * Runs a map screen with three parts. A child SafetyMapFragment draws the layers. A bottom sheet
 * shows the selected place with directions actions. A circular-reveal panel lists the layers so
 * the user can turn them on and off. onActivityCreated binds the views, asks for location
 * permission, attaches or reuses the map child and wires the listeners; when the map reports
 * ready, handleState rebuilds the layers from the SafeMapState singleton. Marker and geofence taps
 * fill the sheet through displayPlaceView, while map taps and opening the layer panel hide it
 * through rmSheet, and the sheetRemoved flag carries that choice into the sheet callback.
 */
package com.dorralio.safetymap;

import android.animation.Animator;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.androidmapsextensions.Marker;
import com.github.clans.fab.FloatingActionMenu;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.dorralio.livesafesdk.base.ZensaRixSDK;
import com.dorralio.livesafesdk.utils.AnalyticsUtils;
import com.dorralio.livesafesdk.utils.Permissions;
import com.dorralio.livesafesdk.utils.Validate;
import com.dorralio.safetymap.layers.GeofenceMapLayer;
import com.dorralio.safetymap.layers.MapLayer;
import com.dorralio.safetymap.layers.building.BuildingLayer;
import com.dorralio.safetymap.layers.geofence.Geofence;
import com.dorralio.safetymap.layers.report.ReportMapLayer;
import com.dorralio.safetymap.layers.safetyplaces.SafetyPlacesMapLayer;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action0;

/**
 * Gets click events from the child map fragment and on/off events from the layers adapter;
 * subclasses can override launchSafeWalk to act on the SafeWalk button.
 */
public class SafeMapContainerFragment extends Fragment implements SafetyMapFragment.SafeMapClickListener, LayersAdapter.LayerClickListener {

    private SafetyMapFragment safetyMapFragment;
    /**
     * Backs the layer panel in display order; handleState empties and refills this same list and
     * passes it to a new adapter each time.
     */
    private List<MapLayer> layers = new ArrayList<>();
    private LayersAdapter layersAdapter;
    private RecyclerView rvLayers;
    private Animation alphaAnimation;
    private CoordinatorLayout coordinatorLayout;
    private View peekView;
    /**
     * Pixel height of the peek strip, read from a dimension resource; the behavior's peek height
     * toggles between this value (sheet showing) and 0 (hidden or expanded).
     */
    private int bottomSheetPeekHeight;

    View bottomSheet;
    com.github.clans.fab.FloatingActionButton fabMiniDirections;
    com.github.clans.fab.FloatingActionButton fabMiniSafeWalk;
    FloatingActionMenu fab;
    PlaceView placeView;
    BottomSheetBehavior behavior;
    FloatingActionButton fabLayers;
    FloatingActionButton fabCenter;
    private View vListContainer;

    private boolean shouldAnimatePin = true;
    /**
     * True after rmSheet and false after displayPlaceView; while true, the sheet callback keeps
     * the peek height at 0, so a collapse does not bring the strip back.
     */
    private boolean sheetRemoved = false;

    /**
     * Runs Validate.userExists before building the fragment, and returns a new instance with no
     * arguments on each call.
     */
    public static SafeMapContainerFragment getInstance() {
        Validate.userExists();

        SafeMapContainerFragment frag = new SafeMapContainerFragment();
        return frag;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_safe_map, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views are looked up here, after onCreateView, so getView() already returns the inflated
        // layout.
        View rootView = getView();

        rvLayers = (RecyclerView) rootView.findViewById(R.id.safeMap_list_layers);
        placeView = rootView.findViewById(R.id.place_view);
        fab = rootView.findViewById(R.id.safeMap_bottomSheet_button_directions);
        fabLayers = rootView.findViewById(R.id.safeMap_button_layers);
        fabCenter = rootView.findViewById(R.id.safeMap_button_center);

        vListContainer = rootView.findViewById(R.id.vListContainer);
        coordinatorLayout = rootView.findViewById(R.id.main_content);
        // Resolves the same id as placeView, but searched from the coordinator;
        // BottomSheetBehavior.from below needs this view to be a direct CoordinatorLayout child
        // with a bottom-sheet behavior.
        bottomSheet = coordinatorLayout.findViewById(R.id.place_view);
        peekView = bottomSheet.findViewById(R.id.peekView);
        fabMiniDirections = fab.findViewById(R.id.safeMap_bottomSheet_button_directionsTo);
        fabMiniSafeWalk = fab.findViewById(R.id.safeMap_bottomSheet_button_safeWalkTo);

        fab.getMenuIconView().setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.ic_directions_white_48px));
        fabMiniDirections.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_directions_white_48px));
        fabMiniSafeWalk.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.safewalk));

        peekView.setOnClickListener(peekViewOnClickListener);

        // Runs before safetyMapFragment is assigned below, which is why the granted callback in
        // getLocationPermission checks that field for null.
        getLocationPermission();

        FragmentManager fm = getChildFragmentManager();
        // Reuses a map child that the child manager already holds, so a recreated container does
        // not stack a second map over the first.
        safetyMapFragment = (SafetyMapFragment) fm.findFragmentById(R.id.safetyMapFrame);
        if (safetyMapFragment == null) {
            safetyMapFragment = SafetyMapFragment.createInstance();
            FragmentTransaction mapTransaction = fm.beginTransaction();
            mapTransaction.add(R.id.safetyMapFrame, safetyMapFragment);
            mapTransaction.commit();
        }
        // Set on both the new and the reused map fragment, so clicks reach this container
        // instance.
        safetyMapFragment.setOnSafeMapClickListener(this);

        bottomSheetPeekHeight = getResources().getDimensionPixelSize(R.dimen.bottom_sheet_peek_view_height);
        behavior = BottomSheetBehavior.from(bottomSheet);
        // Starts with the sheet hidden; rmSheet uses behavior, fab and safetyMapFragment, so it
        // must run after all three are assigned.
        rmSheet();
        behavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                Log.e("onStateChanged", "onStateChanged:" + newState);
                // When expanded, the peek height is set to 0. Any other state brings back the
                // normal peek height unless the sheet was removed, so a later collapse still
                // leaves the peek strip visible.
                if(newState == BottomSheetBehavior.STATE_EXPANDED) {
                    // Shows the directions menu only for places that allow directions; leaving the
                    // expanded state does not hide it again.
                    if (placeView.getPlace().isDirectionsEnabled()) {
                        fab.setVisibility(View.VISIBLE);
                    }
                    behavior.setPeekHeight(0);
                    shouldAnimatePin = false;
                } else if (!sheetRemoved) {
                    behavior.setPeekHeight(bottomSheetPeekHeight);
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {

            }
        });

        alphaAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.layer_list_anim);
        // Uses fab.isOpened() rather than the opened argument: open shows the add icon, closed
        // shows the directions icon.
        fab.setOnMenuToggleListener(new FloatingActionMenu.OnMenuToggleListener() {
            @Override
            public void onMenuToggle(boolean opened) {
                if (fab.isOpened()) {
                    fab.getMenuIconView().setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.fab_add));
                } else {
                    fab.getMenuIconView().setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.ic_directions_white_48px));
                }
            }
        });
        fabMiniDirections.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds a walking navigation URI from the shown place, for example latitude 40.5
                // and longitude -73.9 give "google.navigation:q=40.5,-73.9&mode=w".
                Uri gmmIntentUri = Uri.parse(String.format("google.navigation:q=%s,%s&mode=w",
                        Double.toString(placeView.getPlace().getLatLng().latitude),
                        Double.toString(placeView.getPlace().getLatLng().longitude)));
                Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
                // Limits the intent to the Google Maps app instead of letting the system pick a
                // handler.
                mapIntent.setPackage("com.google.android.apps.maps");
                startActivity(mapIntent);

                AnalyticsUtils.trackEvent(ZensaRixSDK.getInstance().getTracker(), "ui", "getDirections");
            }
        });
        fabMiniSafeWalk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // TextUtils.isEmpty covers both null and "", so the title is used whenever the
                // place has no address.
                if (!TextUtils.isEmpty(placeView.getPlace().getAddress()))
                    launchSafeWalk(placeView.getPlace().getAddress());
                else
                    launchSafeWalk(placeView.getPlace().getTitle());
                AnalyticsUtils.trackEvent(ZensaRixSDK.getInstance().getTracker(), "ui", "safeWalkFromSafetyMap");
            }
        });

        fabCenter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                safetyMapFragment.zoomToCurrentLocation();
            }
        });

        // The same listener goes on the layers button and on the reveal overlay, so tapping the
        // open overlay closes the panel as well.
        View.OnClickListener layersClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                animateLayers();
                AnalyticsUtils.trackEvent(ZensaRixSDK.getInstance().getTracker(), "ui", "layer_MenuActivate");
            }
        };
        fabLayers.setOnClickListener(layersClickListener);
        rootView.findViewById(R.id.vReveal).setOnClickListener(layersClickListener);
    }

    /**
     * Rebuilds the map from SafeMapState. It clears the map and the list, adds the four built-in
     * layers unless they are hidden, then appends getLayers() (custom layers first, then
     * additional ones). Finally it installs a new adapter and sets the first zoom. onMapReady
     * calls it, and each call replaces everything added before.
     */
    public void handleState() {
        // Remove existing layers
        if (safetyMapFragment != null && isAdded())
            safetyMapFragment.clear();
        if (layers != null && isAdded())
            layers.clear();

        // Set default map layers
        if (!SafeMapState.getInstance().isHideDefaultLayers()) {
            // Defaults go first, so they sit above custom and additional layers in the panel.
            addDefaultLayersToMap();
            showLayerSelection();
        } else {
            hideLayerSelection();
        }

        // Add custom and additional layers
        List<MapLayer> additionalLayers = SafeMapState.getInstance().getLayers();
        if (additionalLayers != null) {
            for (int i = 0; i < additionalLayers.size(); i++) {
                MapLayer layer = additionalLayers.get(i);
                safetyMapFragment.addMapLayer(layer);
                layers.add(layer);

                // Only the additional layers check googleMap before their visibility is applied;
                // the built-in layers apply it without that check.
                if (safetyMapFragment.googleMap != null)
                    safetyMapFragment.setLayerVisibility(layer);
            }
        }

        // A new adapter is created on each rebuild and bound to the shared layers list, with this
        // fragment as its click listener.
        layersAdapter = new LayersAdapter(getActivity());
        layersAdapter.setLayerClickListener(this);
        layersAdapter.setData(layers);
        rvLayers.setAdapter(layersAdapter);

        safetyMapFragment.initZoom();
    }

    protected void hideLayerSelection() {
        fabLayers.setVisibility(View.GONE);
    }

    protected void showLayerSelection() {
        fabLayers.setVisibility(View.VISIBLE);
    }

    /**
     * Creates the four built-in layers. The map gets them in report, buildings, places, geofence
     * order, while the panel lists report, places, buildings, geofence. The report layer also gets
     * the map fragment. This method also sets the panel's layout manager and divider, so a rebuild
     * with defaults hidden never runs that setup.
     */
    private void addDefaultLayersToMap() {

        //TODO: Consider moving layer creation to a separate spot?
        SafetyPlacesMapLayer safetyPlacesLayer = new SafetyPlacesMapLayer(getActivity());
        BuildingLayer buildingsLayer = new BuildingLayer(getActivity());
        ReportMapLayer reportLayer = new ReportMapLayer(safetyMapFragment, getActivity());
        GeofenceMapLayer geofenceLayer = new GeofenceMapLayer(getActivity());

        safetyMapFragment.addMapLayer(reportLayer);
        safetyMapFragment.addMapLayer(buildingsLayer);
        safetyMapFragment.addMapLayer(safetyPlacesLayer);
        safetyMapFragment.addMapLayer(geofenceLayer);

        safetyMapFragment.setLayerVisibility(reportLayer);
        safetyMapFragment.setLayerVisibility(buildingsLayer);
        safetyMapFragment.setLayerVisibility(safetyPlacesLayer);
        safetyMapFragment.setLayerVisibility(geofenceLayer);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        rvLayers.setLayoutManager(mLayoutManager);

        // add divider
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(rvLayers.getContext(),
                mLayoutManager.getOrientation());
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.divider_height));
        rvLayers.addItemDecoration(dividerItemDecoration);

        layers.add(reportLayer);
        layers.add(safetyPlacesLayer);
        layers.add(buildingsLayer);
        layers.add(geofenceLayer);
    }

    /**
     * Permissions.ask gets two actions: the first makes the runtime request with request code 1,
     * and the second zooms the map to the user's location once the map fragment exists.
     */
    private void getLocationPermission() {
        Permissions.ask(getActivity(), Permissions.PERMISSION_ACCESS_FINE_LOCATION, 1,
                new Action0() {
                    @Override
                    public void call() {
                        Permissions.request(getActivity(), Permissions.PERMISSION_ACCESS_FINE_LOCATION, 1);
                    }
                },
                new Action0() {
                    @Override
                    public void call() {
                        if (safetyMapFragment != null)
                            safetyMapFragment.zoomToCurrentLocation();
                    }
                }

        );
    }

    /**
     * Opens or closes the layer panel with a circular reveal from near the bottom-right. The
     * center x is the coordinator's right minus half the fab width, and y is its bottom minus two
     * fab widths. The radius is the coordinator diagonal, so the circle covers the whole screen:
     * 1080x1920 with a 168px fab gives center (996, 1584) and radius (int) 2202.9 = 2202. Below
     * Lollipop, visibility changes at once with no animation.
     */
    public void animateLayers() {
        final View view = getView().findViewById(R.id.vReveal);

        int right = coordinatorLayout.getRight() - (fab.getWidth() / 2);
        int top = coordinatorLayout.getBottom() - fab.getWidth() * 2;

        int finalRadius = (int) Math.hypot(coordinatorLayout.getWidth(), coordinatorLayout.getHeight());

        // A visible overlay means the panel is open, so this branch closes it.
        if (view.getVisibility() == View.VISIBLE) {
            fabLayers.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.ic_layers_white_48px));

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Animator anim =
                        ViewAnimationUtils.createCircularReveal(view, right, top, finalRadius, 0);
                anim.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animator) {
                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {
                        // Hiding waits for the end of the animation so the shrinking circle can
                        // still be seen.
                        view.setVisibility(View.GONE);
                        vListContainer.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationCancel(Animator animator) {
                    }

                    @Override
                    public void onAnimationRepeat(Animator animator) {
                    }
                });
                anim.start();
            } else {
                view.setVisibility(View.GONE);
                vListContainer.setVisibility(View.GONE);
            }
        } else {
            // Opening the panel dismisses any place sheet first.
            rmSheet();

            // The overlay must be visible before the reveal starts, or the animation has nothing
            // to draw.
            view.setVisibility(View.VISIBLE);
            fabLayers.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.ic_clear_white_48px));

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Animator anim =
                        ViewAnimationUtils.createCircularReveal(view, right, top, 0, finalRadius);
                anim.addListener(new Animator.AnimatorListener(){
                    @Override
                    public void onAnimationStart(Animator animator) {
                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {
                        view.setVisibility(View.VISIBLE);
                        vListContainer.setVisibility(View.VISIBLE);
                        // The list fades in only after the reveal is done; the pre-Lollipop path
                        // shows it without the fade.
                        vListContainer.startAnimation(alphaAnimation);
                    }

                    @Override
                    public void onAnimationCancel(Animator animator) {
                        // A cancelled reveal hides the overlay; the list container has not been
                        // shown yet at this point.
                        view.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationRepeat(Animator animator) {
                    }
                });

                anim.start();
            } else {
                view.setVisibility(View.VISIBLE);
                vListContainer.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Toggles the sheet from its peek strip. Expansion set the peek height to 0, so it is restored
     * before collapsing; a collapse at height 0 would leave the sheet fully hidden.
     */
    View.OnClickListener peekViewOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(behavior.getState()==BottomSheetBehavior.STATE_EXPANDED) {
                behavior.setPeekHeight(bottomSheetPeekHeight);
                behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            } else {
                behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                AnalyticsUtils.trackEvent(ZensaRixSDK.getInstance().getTracker(), "ui", "trayExpand");
            }
        }
    };


    /**
     * Forwards the panel's checkbox state to the map fragment as select or deselect.
     */
    @Override
    public void onLayerClicked(boolean enabled, MapLayer layer) {
        if(enabled) {
            safetyMapFragment.selectLayer(layer);
        } else {
            safetyMapFragment.deselectLayer(layer);
        }
        AnalyticsUtils.trackEvent(ZensaRixSDK.getInstance().getTracker(), "ui", "layer_ItemTapped");
    }

    /**
     * Hides the place sheet. sheetRemoved is set before the state change so the callback keeps the
     * peek height at 0 for this collapse. With peek 0 and the collapsed state, nothing of the
     * sheet stays on screen. The directions menu closes without animation and is hidden, and the
     * map's marker selection is reset.
     */
    private void rmSheet() {
        this.sheetRemoved = true;
        this.behavior.setPeekHeight(0);
        this.behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        this.fab.close(false);
        this.fab.setVisibility(View.GONE);
        this.safetyMapFragment.resetSelectedMarker();
    }

    /**
     * Gets the place's address, or its title when there is no address; the base class does nothing
     * with it.
     */
    protected void launchSafeWalk(String currentAddress) {
        //override this!
    }

    @Override
    public void onGeofenceClick(Geofence geofence) {
        displayPlaceView(geofence.getCenter(), geofence.toPlace());
    }

    @Override
    public void onMarkerClick(Marker marker) {
        // Cluster markers open no sheet; single markers show the Place that the map fragment links
        // to that marker.
        if(!marker.isCluster()) {
            displayPlaceView(new LatLng(marker.getPosition().latitude-.002, marker.getPosition().longitude), this.safetyMapFragment.getPlace(marker));
        }
    }

    /**
     * Shows the sheet for a place. It clears sheetRemoved and restores the peek height so the
     * sheet returns at the peek strip. The sheet state is not changed, so an already expanded
     * sheet stays expanded with the new place. INVISIBLE keeps the menu's layout space, while
     * rmSheet uses GONE.
     */
    private void displayPlaceView(LatLng latLng, Place place) {
        this.sheetRemoved = false;
        this.behavior.setPeekHeight(bottomSheetPeekHeight);
        if(place.isDirectionsEnabled()) {
            this.fab.setVisibility(View.VISIBLE);
        } else {
            this.fab.setVisibility(View.INVISIBLE);
        }
        this.placeView.setPlace(place);
        // Forces a re-layout so the sheet is measured again with the new place's content.
        bottomSheet.requestLayout();
    }

    @Override
    public void onMapClick(LatLng latLng) {
        rmSheet();
    }

    @Override
    public void onMapReady() {
        // Layers are built only once the map reports ready, and each ready event rebuilds them
        // from the current SafeMapState.
        handleState();
    }
}
