package com.brilatix.modules.maintenance.presenter

import android.content.SharedPreferences
import android.os.Bundle
import com.brilatix.core.di.DefaultModuleCustomizationsProvider
import com.brilatix.core.modules.view.BaseView
import com.brilatix.core.services.LocalizedStringsProvider
import com.brilatix.core.utils.extensions.withDefaultProgressObserver
import com.brilatix.entities.trait.TraitEntity
import com.brilatix.modules.home.ModuleRoutes
import com.brilatix.modules.maintenance.contract.MaintenanceContract
import com.brilatix.services.BuildingsPublicRepository
import com.brilatix.services.TraitsRepository
import timber.log.Timber
import javax.inject.Inject

/**
 * While the app is in maintenance mode only the door-access modules of the default building stay
 * usable; this presenter lists those and opens them.
 */
class MaintenancePresenter @Inject constructor(
    private val router: MaintenanceContract.Router,
    private val buildingsPublicRepository: BuildingsPublicRepository,
    private val traitsRepository: TraitsRepository,
    private val customizationsProvider: DefaultModuleCustomizationsProvider,
    private val localizationProvider: LocalizedStringsProvider,
    private val sharedPreferences: SharedPreferences
) : MaintenanceContract.Presenter {

    private var view: MaintenanceContract.View? = null

    override fun <ViewType : BaseView> bindView(view: ViewType) {
        this.view = view as? MaintenanceContract.View
    }

    override fun unbindView() {
        view = null
    }

    override fun onViewCreated() {
        loadLocalization(view?.getLocalizationKeys())
        loadData()
    }

    override fun loadLocalization(keys: List<String>?) {
        keys?.let {
            localizationProvider.getValues(it) { texts -> view?.setLocalization(texts) }
        }
    }

    override fun loadData() {
        // The traits request is chained inside the building result, so it uses that building's
        // uuid. Both requests report progress to the view.
        buildingsPublicRepository.getDefaultBuilding()
            .withDefaultProgressObserver(view)
            .subscribe({ building ->
                view?.setBuildingData(building)
                traitsRepository.loadTraits(building.uuid.orEmpty())
                    .withDefaultProgressObserver(view)
                    .subscribe({ traits ->
                        traits.data?.let { list ->
                            view?.setModules(
                                list.filter { isAccessModule(it) }.sortedBy { it.order },
                                sharedPreferences.getBoolean("VORNADO_APP", false)
                            )
                        }
                    }, { Timber.e(it) })
            }, { Timber.e(it) })
    }

    override fun handleModuleClick(module: TraitEntity, arguments: Bundle?) {
        // Only the two routes that isAccessModule lets through are handled; any other route does
        // nothing.
        when (module.route) {
            ModuleRoutes.MOBILE_ACCESS.routeName ->
                if (sharedPreferences.getString("macIntegrationName", "") == "Dallanex") {
                    router.openDallanexMobileAccessModule(module)
                } else {
                    router.openMobileAccessModule(module)
                }
            ModuleRoutes.PROXY.routeName -> router.openProxyMobileAccessModule(module)
        }
    }

    /**
     * Mobile access shows only when the building has a MAC implementation (same rule as the module
     * lists of the home screen).
     */
    private fun isAccessModule(trait: TraitEntity): Boolean =
        trait.type.equals("NATIVE", ignoreCase = true) && when (trait.route) {
            // Any non-zero stored value enables mobile access; a missing value means off.
            ModuleRoutes.MOBILE_ACCESS.routeName -> sharedPreferences.getInt("macImplementationEnabled", 0) != 0
            ModuleRoutes.PROXY.routeName -> true
            else -> false
        }
}
