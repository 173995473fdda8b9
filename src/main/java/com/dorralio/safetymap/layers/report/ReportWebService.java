/*
 * Fetches the current user's reports from the last two weeks and turns each one with a known type
 * into a Place, taking its name and icon from the SDK tip-type table. The response is unwrapped to
 * its list, split into single reports, filtered, converted, and gathered back into one list.
 * Network work and these steps run on the io scheduler, and the list is delivered on the main
 * thread.
 */
package com.dorralio.safetymap.layers.report;

import android.content.Context;

import com.dorralio.livesafesdk.base.ZensaRixSDK;
import com.dorralio.livesafesdk.base.TipTypeTable;
import com.dorralio.livesafesdk.rest.ZensaRixRestAdapter;
import com.dorralio.safetymap.Place;

import java.util.Date;
import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

final class ReportWebService {

    private final WebService webService;
    /**
     * Seven days of 86400 seconds each.
     */
    private Long secondsInWeek = 604800L;
    private Context context;

    ReportWebService(Context context) {
        this.webService = new ZensaRixRestAdapter().build(context).create(WebService.class);
        this.context = context;
    }

    Observable<List<Place>> getReports() {
        // The table is built once per call and captured by the filter and map below.
        final TipTypeTable tipTypeTable = TipTypeTable.init(context);

        // Integer division drops the milliseconds, e.g. 1,234,567 ms becomes 1,234 s.
        Long todayInSeconds = new Date().getTime() / 1000;

        // Two weeks is 1,209,600 seconds, so the fromDate query gets the current time in seconds
        // minus that amount.
        Long twoWeeksAgoInSeconds = todayInSeconds - (secondsInWeek * 2);

        return webService.getReports(ZensaRixSDK.getInstance().getUser().getId(), twoWeeksAgoInSeconds)
                .map(new Func1<ReportsResponse, List<Report>>() {
                    @Override
                    public List<Report> call(ReportsResponse reportsResponse) {
                        return reportsResponse.reports;
                    }
                })
                .flatMapIterable(new Func1<List<Report>, Iterable<Report>>() {
                    @Override
                    public Iterable<Report> call(List<Report> reports) {
                        return reports;
                    }
                })
                .filter(new Func1<Report, Boolean>() {
                    @Override
                    public Boolean call(Report report) {
                        return tipTypeTable.get(report.getTypeId()) != null;
                    }
                })
                .map(new Func1<Report, Place>() {
                    @Override
                    public Place call(Report report) {
                        // Each report's type is looked up twice. Reports whose type id is not in
                        // the table are skipped by the filter above.
                        return report.toPlace(
                                tipTypeTable.get(report.getTypeId()).getName(),
                                tipTypeTable.get(report.getTypeId()).getMapIcon());
                    }
                })
                .toList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    private class ReportsResponse {
        List<Report> reports;
    }

    private interface WebService {
        /**
         * fromDate carries the cutoff in seconds, and userId fills the path segment.
         */
        @GET("users/{userId}/reports")
        Observable<ReportsResponse> getReports(@Path("userId") int userId, @Query("fromDate") Long afterDateInSeconds);
    }
}
