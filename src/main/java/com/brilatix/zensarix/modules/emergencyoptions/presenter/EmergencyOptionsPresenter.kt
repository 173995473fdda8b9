/*
 * Drives the emergency options screen. When the view is created, it loads localized texts for the
 * view's keys and asks the view to request location permission if neither precise nor approximate
 * access is granted. The emergency click builds a call from string resources and passes it to the
 * SDK along with success and failure callbacks. The view is held nullably between bindView and
 * unbindView, so each view call is skipped while it is null.
 */
package com.brilatix.zensarix.modules.emergencyoptions.presenter

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager

import androidx.core.content.ContextCompat

import com.brilatix.core.di.EmbraceEventsListener
import com.brilatix.core.modules.view.BaseView
import com.brilatix.core.services.LocalizedStringsProvider
import com.brilatix.zensarix.R
import com.brilatix.zensarix.modules.emergencyoptions.contract.EmergencyOptionsContract
import com.dorralio.livesafesdk.base.ZensaRixSDK
import com.dorralio.livesafesdk.common.Result
import com.dorralio.livesafesdk.tip.EmergencyCall
import com.dorralio.livesafesdk.tip.Tip
import com.dorralio.livesafesdk.tip.TipType

import timber.log.Timber

import javax.inject.Inject

class EmergencyOptionsPresenter @Inject constructor(
    private val context: Context,
    private val embraceEventsListener: EmbraceEventsListener,
    private val localizationProvider: LocalizedStringsProvider
) : EmergencyOptionsContract.Presenter {

    private var view: EmergencyOptionsContract.View? = null

    override fun <ViewType : BaseView> bindView(view: ViewType) {
        // Safe cast: a view that does not implement the contract's View leaves this null, which
        // silently skips every later view call.
        this.view = view as? EmergencyOptionsContract.View
    }

    override fun unbindView() {
        this.view = null
    }

    override fun onViewCreated() {
        view?.getLocalizationKeys()?.let { loadLocalization(it) }
        // Either permission is enough. For example, with coarse granted and fine denied the check
        // is true and no request is made; the view is asked only when both are missing.
        val hasLocationPermissions = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
        if (!hasLocationPermissions) {
            view?.requestPermissions()
        }
    }

    /**
     * Starts an emergency call through the ZensaRix SDK, with the number and message taken from
     * string resources.
     */
    override fun handleEmergencyClick() {
        val builder = EmergencyCall.Builder()

        builder.setMessage(context.getString(R.string.emergency_options_calling))
            .setNumber(context.getString(R.string.emergency_options_number))
            .setTipTypeId(TipType.EVENT_TYPE_911_CALL)
            .setTrack(true)

        val result = Result<Tip> {
            Timber.i("Called success")
        }

        // Failure reports the exception to the listener with a fixed message from string
        // resources; success only writes an info log.
        val error = Result<Exception> {
            embraceEventsListener.sendError(it, context.getString(R.string.embrace_emergency_call_failure))
        }

        ZensaRixSDK.getInstance().makeCall(builder.build(), result, error)
    }

    override fun loadLocalization(keys: List<String>) {
        keys?.let { localizationKeys ->
            localizationProvider.getValues(localizationKeys) {
                view?.setLocalization(it)
            }
        }
    }
}
