/*
 * Fetches the current user's organization places through a Retrofit API built by the SDK rest
 * adapter and turns them into Place objects. The response is unwrapped to its list, split into
 * single items, converted one by one, and gathered back into one list.
 */
package com.dorralio.safetymap.layers.building;

import android.content.Context;

import com.dorralio.livesafesdk.base.ZensaRixSDK;
import com.dorralio.livesafesdk.rest.ZensaRixRestAdapter;
import com.dorralio.safetymap.Place;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Path;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

class BuildingWebService {
    BuildingApi buildingApi;

    BuildingWebService(Context context) {
        buildingApi = new ZensaRixRestAdapter().build(context).create(BuildingApi.class);
    }

    Observable<List<Place>> fetchBuildings() {
        // The user id is read at call time, so each call asks for whoever is signed in at that
        // moment.
        return buildingApi.getBuildings(ZensaRixSDK.getInstance().getUser().getId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Func1<BuildingResponse, List<OrgPlace>>() {
                    @Override
                    public List<OrgPlace> call(BuildingResponse response) {
                        return response.places;
                    }
                })
                .flatMapIterable(new Func1<List<OrgPlace>, Iterable<OrgPlace>>() {
                    @Override
                    public Iterable<OrgPlace> call(List<OrgPlace> orgPlaces) {
                        return orgPlaces;
                    }
                })
                .flatMap(new Func1<OrgPlace, Observable<Place>>() {
                    @Override
                    public Observable<Place> call(OrgPlace orgPlace) {
                        return Observable.just(orgPlace.toPlace());
                    }
                })
                .toList();
    }

    private interface BuildingApi {
        @GET("users/{userId}/safetymap/places")
        Observable<BuildingResponse> getBuildings(@Path("userId")int userId);
    }
}
