/*
 * Fetches the current user's geofences through a Retrofit API built by the SDK rest adapter. The
 * response is unwrapped to its list and split into single geofences so each can normalize its
 * color. The geofences are then gathered back into one list. The request and all these steps run
 * on the io scheduler, and the single resulting list is delivered on the main thread.
 */
package com.dorralio.safetymap.layers.geofence;

import android.content.Context;

import com.dorralio.livesafesdk.base.ZensaRixSDK;
import com.dorralio.livesafesdk.rest.ZensaRixRestAdapter;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Path;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public final class GeofenceWebService {

    private final WebService webService;

    public GeofenceWebService(Context context) {
        this.webService = new ZensaRixRestAdapter().build(context).create(WebService.class);
    }

    public Observable<List<Geofence>> getGeofences() {
        return webService.getGeofences(ZensaRixSDK.getInstance().getUser().getId())
                .flatMap(new Func1<GeofenceResponse, Observable<List<Geofence>>>() {
                    @Override
                    public Observable<List<Geofence>> call(GeofenceResponse geofenceResponse) {
                        return Observable.just(geofenceResponse.geofences);
                    }
                })
                .flatMap(new Func1<List<Geofence>, Observable<Geofence>>() {
                    @Override
                    public Observable<Geofence> call(List<Geofence> geofences) {
                        return Observable.from(geofences);
                    }
                })
                .filter(new Func1<Geofence, Boolean>() {
                    @Override
                    public Boolean call(Geofence geofence) {
                        geofence.cleanColor();
                        return true;
                    }
                })
                .toList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    private interface WebService {
        @GET("users/{userId}/safetymap/geofences")
        Observable<GeofenceResponse> getGeofences(@Path("userId") int userId);
    }

    /**
     * Gson fills the private geofences field by reflection from the response's geofences key.
     */
    private class GeofenceResponse {
        private List<Geofence> geofences;
    }
}
