package com.dorralio.livesafesdk.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;

import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Looks up the address of a position with the platform geocoder, off the main thread.
 */
public final class ReverseGeocodeObservable {

    private ReverseGeocodeObservable() {
    }

    /** Emits the first address found, or errors when the geocoder finds none. */
    public static Observable<Address> create(final Context context, final LatLng latLng) {
        return Observable.fromCallable(new Callable<Address>() {
            @Override
            public Address call() throws Exception {
                // Geocoder lookups block and may go to the network, hence the io scheduler. Only
                // one result is asked for.
                List<Address> addresses = new Geocoder(context, Locale.getDefault())
                        .getFromLocation(latLng.latitude, latLng.longitude, 1);
                // Null or empty means no match and becomes onError. An IOException from the
                // geocoder also arrives as onError.
                if (addresses == null || addresses.isEmpty()) {
                    throw new IllegalStateException("no address for " + latLng);
                }
                return addresses.get(0);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
