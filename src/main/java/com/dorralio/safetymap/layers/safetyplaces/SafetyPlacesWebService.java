/*
 * Fetches emergency-service places near a coordinate from the Google Places nearby-search endpoint
 * through a Retrofit interface. The request runs on the IO scheduler, and the parsed response is
 * flattened into single results. Each result becomes a Place, and they are gathered back into one
 * list delivered on the Android main thread. The API key is added to every request as a query
 * parameter.
 */
package com.dorralio.safetymap.layers.safetyplaces;

import android.content.Context;

import com.google.android.gms.maps.model.LatLng;
import com.dorralio.livesafesdk.auth.GoogleKey;
import com.dorralio.safetymap.Place;
import com.dorralio.safetymap.rest.GoogleMapApiRestAdapter;

import java.util.List;
import java.util.Locale;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Web service for fetching safety places for the current location
 */
public class SafetyPlacesWebService {
    private Context context;

    private SafetyPlacesService safetyPlacesService;

    public SafetyPlacesWebService(Context context) {
        this.context = context;

        // Builds a fresh Retrofit and OkHttp client for each service instance.
        safetyPlacesService = new GoogleMapApiRestAdapter().build(context).create(SafetyPlacesService.class);
    }

    /**
     * Fetches list of safety places
     *
     * @param location user's location
     * @return List of Place objects
     */
    public Observable<List<Place>> fetchSafetyPlaces(LatLng location) {
        // Locale.US keeps the decimal separator a dot whatever the device locale. %f gives six
        // decimals, so (40.7128, -74.006) becomes "40.712800,-74.006000".
        String locationStr = String.format(Locale.US, "%f,%f", location.latitude, location.longitude);

        // The network call happens on an IO thread. Every operator after observeOn, including the
        // conversion to Place, runs on the main thread.
        return safetyPlacesService.getSafetyPlaces(locationStr, GoogleKey.getApiKey())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(new Func1<GooglePlaceResponse, Observable<List<GooglePlaceResponse.GooglePlace>>>() {
                    @Override
                    public Observable<List<GooglePlaceResponse.GooglePlace>> call(GooglePlaceResponse place) {
                        // Wraps the whole results list so the next step can split it into single
                        // places.
                        return Observable.just(place.getResults());
                    }
                })
                .flatMapIterable(new Func1<List<GooglePlaceResponse.GooglePlace>, Iterable<GooglePlaceResponse.GooglePlace>>() {
                    @Override
                    public Iterable<GooglePlaceResponse.GooglePlace> call(List<GooglePlaceResponse.GooglePlace> places) {
                        // Emits each place on its own. An empty results list emits nothing, and
                        // toList then delivers an empty list.
                        return places;
                    }
                })
                .flatMap(new Func1<GooglePlaceResponse.GooglePlace, Observable<Place>>() {
                    @Override
                    public Observable<Place> call(GooglePlaceResponse.GooglePlace googlePlace) {
                        return Observable.just(googlePlace.toPlace());
                    }
                })
                .toList();
    }

    private interface SafetyPlacesService {
        /**
         * The fixed filters are built into the path, and %7C is the URL encoding of '|'. Retrofit
         * appends location and key as extra query parameters. rankby=distance orders the results
         * from nearest to farthest.
         */
        @GET("/maps/api/place/nearbysearch/json?name=hospital%7Cfire%7Cpolice%7Cengine&sensor=false&rankby=distance&types=police,fire_station,hospital")
        Observable<GooglePlaceResponse> getSafetyPlaces(@Query("location") String location, @Query("key") String key);
    }
}
