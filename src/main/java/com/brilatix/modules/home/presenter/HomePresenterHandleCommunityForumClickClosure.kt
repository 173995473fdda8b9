/*
 * Handles a community-forum tap once the user lookup reports SUCCESS. It pairs the forum
 * acceptance list with the default building, then either opens the forum or asks the view to show
 * the acceptance dialog. Any other user status does nothing, and stream errors are only logged.
 */
package com.brilatix.modules.home.presenter

import com.brilatix.core.data.repository.Resource
import com.brilatix.core.data.repository.Status
import com.brilatix.core.entities.building.BuildingEntity
import com.brilatix.entities.communityforum.CommunityForumAcceptancesBodyEntity
import com.brilatix.entities.userinfo.UserInfoEntity
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Consumer
import timber.log.Timber

class HomePresenterHandleCommunityForumClickClosure(private val presenter: HomePresenter) : Consumer<Resource<UserInfoEntity?>> {

    override fun accept(userResource: Resource<UserInfoEntity?>) {
        if (userResource.status == Status.SUCCESS) {
            presenter.communityForumRepository.getAcceptances()
                .zipWith(presenter.buildingsPublicRepository.getDefaultBuilding(), BiFunction { acceptances: List<CommunityForumAcceptancesBodyEntity>, building: BuildingEntity ->
                    val acceptance = acceptances.find { it.userUuid == userResource.data?.uuid }
                    // A user with an acceptance entry yields only the flag. Otherwise the map also
                    // carries the uuid and building name the dialog needs, for example
                    // {acceptances=false, userUuid=<uuid>, defaultBuildingName=<name>}.
                    acceptance?.let { mapOf("acceptances" to true.toString()) } ?: mapOf("acceptances" to false.toString(),
                        "userUuid" to userResource.data?.uuid,
                        "defaultBuildingName" to building.name
                    ) })
                .subscribe({
                    // The flag is carried as a string, so it is compared with "true".
                    if (it["acceptances"] == "true") {
                        presenter.router.openCommunityForum()
                    } else {
                        presenter.view?.showDialogForAcceptances(it["userUuid"], it["defaultBuildingName"])
                    }
                }, Timber::e)
                .let {  }
        }
    }
}
