/*
 * Fetches tip types from the REST endpoint through a Retrofit service built by the shared rest
 * adapter, and unwraps the response into a plain list.
 */
package com.dorralio.livesafesdk.base;

import android.content.Context;

import com.dorralio.livesafesdk.rest.ZensaRixRestAdapter;
import com.dorralio.livesafesdk.tip.TipType;

import java.util.List;

import retrofit2.http.GET;

import rx.Observable;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

final class TipTypeWebService {
    private TipTypeService tipTypeWebService;

    TipTypeWebService(Context context) {
        ZensaRixRestAdapter adapter = new ZensaRixRestAdapter();
        tipTypeWebService = adapter.build(context).create(TipTypeService.class);
    }

    Observable<List<TipType>> getTipTypes() {
        return tipTypeWebService.getTipTypes()
                .map(new Func1<TipTypeRsp, List<TipType>>() {
                    @Override
                    public List<TipType> call(TipTypeRsp tipTypeRsp) {
                        return tipTypeRsp.tipTypes;
                    }
                })
                .subscribeOn(Schedulers.io());
    }

    interface TipTypeService {
        @GET("eventtypes")
        Observable<TipTypeRsp> getTipTypes();
    }
}
