/*
 * Reacts to a module tap once the user lookup succeeds. It saves the user's email in shared
 * preferences, then opens either the Dallanex mobile-access screen or the generic one for the
 * given module. Before the generic screen opens, an STID implementation also fetches the default
 * building and starts loading its MAC implementation in the background.
 */
package com.brilatix.modules.home.presenter

import android.os.Bundle
import com.brilatix.core.data.repository.Resource
import com.brilatix.core.data.repository.Status
import com.brilatix.entities.trait.TraitEntity
import com.brilatix.entities.userinfo.UserInfoEntity
import io.reactivex.functions.Consumer
import timber.log.Timber

class HomePresenterHandleModuleClickInlinedWithLambda1(private val presenter: HomePresenter,
                         private val arguments: Bundle, private val module: TraitEntity
) : Consumer<Resource<UserInfoEntity?>> {
    override fun accept(userResource: Resource<UserInfoEntity?>) {
        if (userResource.status == Status.SUCCESS) {
            // The email is saved before either routing branch runs.
            presenter.sharedPreferences.edit().putString("USER_EMAIL_INFO", userResource.data?.email).apply()
            // Only an exact "Dallanex" value routes to the Dallanex module; a missing key defaults to
            // "" and falls through.
            if(presenter.sharedPreferences.getString("macIntegrationName","").equals("Dallanex")){
                presenter.router.openDallanexMobileAccessModule(module)
            }
            else{
                if (presenter.macManager.isStidImplementation) {
                    // This load is fire-and-forget: the route below opens without waiting for the
                    // building or the MAC implementation, and failures are only logged as
                    // warnings.
                    presenter.buildingsPublicRepository.getDefaultBuilding()
                        .doOnSuccess { building ->
                            building?.let {
                                // A null building or a null building uuid skips the MAC load
                                // without any log.
                                it.uuid?.let { uuid -> presenter.macRepository.loadMACImplementation(uuid).subscribe({ }, Timber::w) }
                            }
                        }
                        .subscribe({ Timber.i("OK") }
                            , Timber::w).let {  }
                }
                // Runs for every non-Dallanex integration, whether or not the STID branch ran.
                presenter.router.openMobileAccessModule(module)
            }
        }
    }
}
