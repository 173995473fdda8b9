/*
 * Fetches a user's tips from the REST service through Retrofit and reduces each response to its
 * tip list.
 */
package com.dorralio.livesafesdk.base;

import android.content.Context;

import com.dorralio.livesafesdk.rest.ZensaRixRestAdapter;
import com.dorralio.livesafesdk.tip.Tip;
import com.dorralio.livesafesdk.tip.TipListRsp;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Path;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

final class TipsWebservice {
    private TipService tipWebService;

    TipsWebservice(Context context) {
        ZensaRixRestAdapter adapter = new ZensaRixRestAdapter();
        tipWebService = adapter.build(context).create(TipService.class);
    }

    Observable<List<Tip>> getTips(int userId) {
        return tipWebService.getTips(userId)
                .map(new Func1<TipListRsp, List<Tip>>() {
                    @Override
                    public List<Tip> call(TipListRsp tipListRsp) {
                        return tipListRsp.getTips();
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    interface TipService {
        /**
         * The int argument fills the {userId} segment of the relative path.
         */
        @GET("users/{userId}/events")
        Observable<TipListRsp> getTips(@Path("userId") int userId);
    }
}
