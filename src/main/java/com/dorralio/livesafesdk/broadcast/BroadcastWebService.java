/*
 * Reaches the server's broadcast endpoints through a Retrofit interface built by
 * ZensaRixRestAdapter. Each wrapper subscribes on the io scheduler and observes on the Android
 * main thread, so callers can update views directly in their callbacks. The returned Observables
 * make no request until something subscribes.
 */
package com.dorralio.livesafesdk.broadcast;

import android.content.Context;

import com.dorralio.livesafesdk.rest.ZensaRixRestAdapter;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Used to communicate with the server for {@link Broadcast}s.
 */
final class BroadcastWebService {

    /**
     * The private interface for specifying Broadcast related calls to the server.
     */
    private interface BroadcastService {

        /**
         * Both calls are resolved against the base URL configured by ZensaRixRestAdapter.
         */
        @GET("users/{userId}/events/{eventId}/broadcast")
        Observable<Broadcast> getBroadcast(@Path("userId") final int userId, @Path("eventId") final int eventId);

        /**
         * POSTs the CheckInResponse as the JSON body, with Gson names from its annotations, and
         * returns the updated Broadcast.
         */
        @POST("users/{userId}/events/{eventId}/broadcast/checkin")
        Observable<Broadcast> putCheckInResponse(@Path("userId") final int userId, @Path("eventId") final int eventId, @Body final CheckInResponse checkInResponse);

    }

    private final BroadcastService broadcastService;

    BroadcastWebService(final Context context) {
        // Each instance builds its own adapter from the given context.
        broadcastService = new ZensaRixRestAdapter()
                .build(context)
                .create(BroadcastService.class);
    }

    Observable<Broadcast> getBroadcast(final int userId, final int eventId) {
        return broadcastService.getBroadcast(userId, eventId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    Observable<Broadcast> postCheckInResponse(final int userId, final int eventId, final CheckInResponse checkInResponse) {
        return broadcastService.putCheckInResponse(userId, eventId, checkInResponse).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
