/*
 * Wraps a Retrofit service that fetches one organization by id. The constructor builds a Gson
 * instance with custom deserializers for Organization and TipType. It then hands that Gson to
 * ZensaRixRestAdapter, whose built Retrofit instance creates the private interface, so the JSON
 * response is parsed by those deserializers.
 */
package com.dorralio.livesafesdk.organization;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.dorralio.livesafesdk.base.Organization;
import com.dorralio.livesafesdk.base.OrganizationDeSerializer;
import com.dorralio.livesafesdk.rest.ZensaRixRestAdapter;
import com.dorralio.livesafesdk.rest.converters.TipTypeDeserializer;
import com.dorralio.livesafesdk.tip.TipType;

import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Path;

import rx.Observable;
import rx.schedulers.Schedulers;

public final class OrganizationWebService {

    private final OrganizationService organizationService;

    public OrganizationWebService(Context context) {
        Gson gson = new GsonBuilder()
                .registerTypeAdapter(Organization.class, new OrganizationDeSerializer())
                .registerTypeAdapter(TipType.class, new TipTypeDeserializer())
                .create();

        ZensaRixRestAdapter restProvider = new ZensaRixRestAdapter(GsonConverterFactory.create(gson));

        this.organizationService = restProvider
                .build(context)
                .create(OrganizationService.class);
    }

    /**
     * subscribeOn moves the request onto the IO scheduler; no observeOn is applied, so callers
     * receive results on that background thread unless they switch threads themselves.
     */
    public Observable<Organization> getOrganizationCustomization(int organizationId) {
        return organizationService
                .getOrganizationCustomization(organizationId)
                .subscribeOn(Schedulers.io());
    }

    private interface OrganizationService {

        @GET("organizations/{orgId}")
        Observable<Organization> getOrganizationCustomization(@Path("orgId") int orgId);

    }

}
