package com.dorralio.livesafesdk.location;

import android.content.Context;
import android.location.Location;

import com.dorralio.livesafesdk.base.ZensaRixSDK;
import com.dorralio.livesafesdk.rest.ZensaRixRestAdapter;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Path;
import rx.Observable;

/**
 * Sends the user's location: with an event while it is tracked (emergency), or on its own while
 * tracking passively.
 */
public final class LocationWebService {

    private final LocationService service;

    public LocationWebService(Context context) {
        // Each instance builds its own REST adapter from the context.
        service = new ZensaRixRestAdapter().build(context).create(LocationService.class);
    }

    public Observable<Void> sendEventLocation(int eventId, Location location) {
        // The user id is read at call time, so this needs an initialized SDK with a signed-in
        // user.
        return service.sendEventLocation(ZensaRixSDK.getInstance().getUser().getId(), eventId,
                new EventLocation(location));
    }

    public Observable<Void> sendLocation(Location location) {
        return service.sendLocation(ZensaRixSDK.getInstance().getUser().getId(),
                new EventLocation(location));
    }

    /** One location fix as sent to the server; see {@link EventLocationSerializer}. */
    public static final class EventLocation {
        /**
         * Held as given and turned into JSON by EventLocationSerializer when the request is sent.
         */
        final Location location;

        EventLocation(Location location) {
            this.location = location;
        }
    }

    /**
     * Void responses: the server's reply body is not read.
     */
    interface LocationService {
        @POST("users/{userId}/events/{eventId}/locations")
        Observable<Void> sendEventLocation(@Path("userId") int userId, @Path("eventId") int eventId,
                                           @Body EventLocation location);

        @POST("users/{userId}/locations")
        Observable<Void> sendLocation(@Path("userId") int userId, @Body EventLocation location);
    }
}
