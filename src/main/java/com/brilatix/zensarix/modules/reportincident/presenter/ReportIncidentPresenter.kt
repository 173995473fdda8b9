/*
 * Runs the report-incident screen. It pushes localized strings and the organization's tip types to
 * the bound view, asks the view to request location permission, places security calls through the
 * SDK, and sends tip type selections to the router. Every view call goes through a nullable
 * reference, so calls made after unbindView do nothing. The same holds after binding a view that
 * does not implement the contract.
 */
package com.brilatix.zensarix.modules.reportincident.presenter

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import com.brilatix.core.di.EmbraceEventsListener
import com.brilatix.core.modules.view.BaseView
import com.brilatix.core.services.LocalizedStringsProvider
import com.brilatix.zensarix.R
import com.brilatix.zensarix.modules.reportincident.contract.ReportIncidentContract
import com.dorralio.livesafesdk.base.ZensaRixSDK
import com.dorralio.livesafesdk.common.Result
import com.dorralio.livesafesdk.tip.EmergencyCall
import com.dorralio.livesafesdk.tip.TipType
import javax.inject.Inject
import timber.log.Timber

class ReportIncidentPresenter @Inject constructor(
        private val context: Context,
        private val router: ReportIncidentContract.Router,
        private val embraceEventsListener: EmbraceEventsListener,
        private val localizationProvider: LocalizedStringsProvider): ReportIncidentContract.Presenter {

    private var view: ReportIncidentContract.View? = null

    override fun <ViewType : BaseView> bindView(view: ViewType) {
        this.view = view as? ReportIncidentContract.View
    }

    override fun unbindView() {
        this.view = null
    }

    override fun onViewCreated() {
        view?.getLocalizationKeys()?.let { loadLocalization(it) }

        // Permission is requested only when neither fine nor coarse location is granted; holding
        // either one skips the request.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            view?.requestPermissions()
        }
    }

    override fun loadTipTypes() {
        val tipTypes = ZensaRixSDK.getInstance().organization.tipTypes

        view?.setTipTypes(tipTypes)
    }

    override fun handleCallSecurityClick(phoneNumber: String) {
        var callingString = context.getString(R.string.calling)
        // callingString starts as the bundled resource text. The builder reads it right after this
        // call, so only a localized value delivered before then replaces the default.
        localizationProvider.getValue("Message_calling") { callingString = it }

        val emergencyCall = EmergencyCall.Builder()
                .setMessage(callingString)
                .setNumber(phoneNumber)
                .setTipTypeId(TipType.EVENT_TYPE_CALL_SECURITY)
                .setTrack(true)
                .build()

        ZensaRixSDK.getInstance().makeCall(emergencyCall,
                Result { Timber.i("Called success") },
                Result { exception ->
                    Timber.e(exception)
                    // On failure the exception is logged and reported to the events listener with
                    // the call-security failure message; on success the call is only logged.
                    embraceEventsListener.sendError(exception, context.getString(R.string.call_security_failure))
                })
    }

    override fun loadLocalization(keys: List<String>) {
        keys?.let {
            localizationProvider.getValues(it) { values ->
                view?.setLocalization(values)
            }
        }
    }

    override fun handleTipTypeClick(tipType: TipType) = router.navigateToSubmitTip(tipType)
}
