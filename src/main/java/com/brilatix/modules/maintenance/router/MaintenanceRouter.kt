/*
 * Sends the user from the maintenance fragment to one of three mobile access activities, or
 * finishes the host activity. Each call reads fragment.activity at the time of the call, and that
 * value is null while the fragment is detached.
 */
package com.brilatix.modules.maintenance.router

import com.brilatix.entities.trait.TraitEntity
import com.brilatix.mobileaccess.modules.MobileAccessActivity
import com.brilatix.mobileaccess.modules.dallanex.DallanexModuleActivity
import com.brilatix.mobileaccess.modules.proxy.view.ProxyMobileAccessActivity
import com.brilatix.modules.maintenance.contract.MaintenanceContract
import com.brilatix.modules.maintenance.view.MaintenanceFragment

import javax.inject.Inject

class MaintenanceRouter @Inject constructor(
    private val fragment: MaintenanceFragment
) : MaintenanceContract.Router {
    override fun openMobileAccessModule(module: TraitEntity) {
        // The activity is passed as it is, even when it is null.
        MobileAccessActivity.navigate(fragment.activity)
    }

    override fun openDallanexMobileAccessModule(module: TraitEntity) {
        DallanexModuleActivity.navigate(fragment.activity)
    }

    override fun openProxyMobileAccessModule(module: TraitEntity) {
        ProxyMobileAccessActivity.navigate(fragment.activity)
    }

    /**
     * When there is no activity, this returns Unit and does nothing.
     */
    override fun finish() =
        fragment.activity?.finish() ?: Unit

}
