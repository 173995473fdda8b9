/*
 * Prepares the parent screen on creation by loading localized strings, starting an SDK session,
 * looking up the organization for the default building, handing its numeric id to the SDK and then
 * routing to user registration. Each step starts from the previous step's success callback, so the
 * SDK exists and a session is open before setOrganization runs. Every failure along the chain ends
 * in the not-found dialog, except a failed setOrganization, which only logs and hides loading. The
 * looked-up organization is kept for the report-incident click.
 */
package com.brilatix.zensarix.modules.parent.presenter

import android.content.Context
import com.brilatix.core.data.repository.Status
import com.brilatix.core.di.DefaultBuildingUuidProvider
import com.brilatix.core.modules.view.BaseView
import com.brilatix.core.services.LocalizedStringsProvider
import com.brilatix.zensarix.data.di.ZensarixKeysProvider
import com.brilatix.zensarix.data.organizations.entities.Organization
import com.brilatix.zensarix.modules.parent.contract.ZensarixParentContract
import com.brilatix.zensarix.services.OrganizationRepository
import com.dorralio.livesafesdk.auth.ZensaRixAuth
import com.dorralio.livesafesdk.base.ZensaRixSDK
import com.dorralio.livesafesdk.common.Result
import javax.inject.Inject
import timber.log.Timber

class ZensarixParentPresenter @Inject constructor(
    private val context: Context,
    val router: ZensarixParentContract.Router,
    val defaultBuildingUuidProvider: DefaultBuildingUuidProvider,
    val organizationRepository: OrganizationRepository,
    private val localizationProvider: LocalizedStringsProvider,
    private val zensarixKeysProvider: ZensarixKeysProvider
) : ZensarixParentContract.Presenter {

    /**
     * Null when unbound or when bindView received a view that is not a
     * ZensarixParentContract.View, which turns every view call into a no-op.
     */
    var view: ZensarixParentContract.View? = null
    /**
     * Set from the repository result on SUCCESS or ERROR, even when its data is null or lacks a
     * numeric externalId.
     */
    var currentOrganization: Organization? = null

    override fun <ViewType : BaseView> bindView(view: ViewType) {
        this.view = view as? ZensarixParentContract.View
    }

    override fun unbindView() {
        this.view = null
    }

    override fun onViewCreated() {
        view?.getLocalizationKeys()?.let { loadLocalization(it) }
        view?.showLoading()
        initSDK {
            defaultBuildingUuidProvider.getDefaultBuildingUuid
                .subscribe({ defaultBuildingUuid ->
                    if (defaultBuildingUuid == null
                        || organizationRepository
                            .getOrganizationByBuildingUuid(defaultBuildingUuid)
                            .subscribe({ resource ->
                                if (resource.status == Status.SUCCESS || resource.status == Status.ERROR){
                                    currentOrganization = resource.data
                                    // Only an externalId that parses as an Int proceeds: "42"
                                    // calls setOrganization(42), while null or "abc" shows the
                                    // dialog.
                                    if (resource.data?.externalId?.toIntOrNull() != null) {
                                        setOrganization(resource.data?.externalId?.toInt()!!) {
                                            router.navigateToRegisterUserActivity()
                                        }
                                    } else {
                                        view?.showNotFoundOrganizationDialog()
                                    }
                                }
                        }, {
                                view?.showNotFoundOrganizationDialog()
                                Timber.e(it)
                            }) == null){
                        view?.showNotFoundOrganizationDialog()
                    }

                }, {
                    view?.showNotFoundOrganizationDialog()
                    Timber.e(it, "setOrganization failed - not found default building")
                })
        }
    }


    private fun setOrganization(
        orgId: Int,
        successCallback: () -> Unit
    ) {
        ZensaRixSDK.getInstance()
            .setOrganization(orgId, Result<Int> {
                Timber.d("setOrganization success")
                view?.hideLoading()
                successCallback()
            }, Result<Throwable> {
                Timber.e(it)
                view?.hideLoading()
            }
            )
    }

    private fun initSDK(successCallback: () -> Unit) {
        Timber.d("Are zensarix keys valid: ${zensarixKeysProvider.areKeysValid}")
        // Without valid keys the SDK is never created, so no later getInstance call is reached.
        if (zensarixKeysProvider.areKeysValid) {
            // create must come before getInstance; the session's success callback is the only path
            // into the organization lookup.
            ZensaRixSDK.create(
                context, ZensaRixAuth(zensarixKeysProvider.key, zensarixKeysProvider.secretKey)
            )
            ZensaRixSDK.getInstance().startSession(Result<Void?> {
                Timber.d("Session has been started")
                successCallback()
            }, Result<Throwable> {
                Timber.e(it)
                view?.hideLoading()
                view?.showNotFoundOrganizationDialog()
            }, null)
        } else {
            view?.hideLoading()
            view?.showNotFoundOrganizationDialog()
        }
    }

    /**
     * Does nothing until an organization has been stored, so clicks before the lookup finishes are
     * ignored.
     */
    override fun handleReportIncidentClick() {
        currentOrganization?.let {
            router.navigateToReportIncidentClick(it)
        }
    }

    /**
     * Values arrive through the provider's callback and reach the view only if it is still bound.
     */
    override fun loadLocalization(keys: List<String>) {
        keys?.let { localizationProvider.getValues(it){ values ->
            view?.setLocalization(values)
        }}
    }
}
