/*
 * Takes the default building, loads its theme, then its traits, and hands both to the presenter to
 * build the home modules. The theme is applied to the view when present, and the building is
 * flagged when its uuid appears in the gecina_buildings_uuids string array resource. If the traits
 * load succeeds, the presenter sets the utility buttons. If it reports an error or the stream
 * fails, the view gets an empty module list with the theme. The optional callback runs after each
 * of those three outcomes.
 */
package com.brilatix.modules.home.presenter

import com.brilatix.R
import com.brilatix.core.data.repository.Status
import com.brilatix.core.entities.building.BuildingEntity
import io.reactivex.functions.Consumer
import timber.log.Timber

class HomePresenterLoadTraitsClosure(
    private val presenter: HomePresenter,
    private val callback: (() -> Unit)?
) : Consumer<BuildingEntity> {

    override fun accept(defaultBuilding: BuildingEntity) {
        // A building without a uuid loads nothing and never invokes the callback.
        defaultBuilding.uuid?.let { buildingUuid ->
            presenter.themeRepository.loadTheme(buildingUuid)
                .subscribe({ resource ->
                    if (resource.status == Status.SUCCESS || resource.status == Status.ERROR) {
                        resource.data?.let { theme -> presenter.view?.setBuildingData(theme) }

                        val isGecinaBuilding = presenter.context.resources
                            .getStringArray(R.array.gecina_buildings_uuids).contains(defaultBuilding.uuid)
                        presenter.traitsRepository.loadTraits(buildingUuid)
                            .subscribe({ traitsResource ->
                                if (traitsResource.status == Status.SUCCESS) {
                                    // Buttons are set only when both the traits data and the theme
                                    // data are non-null, but the callback below runs either way.
                                    traitsResource.data?.let { resource.data?.let{ it1 -> presenter.setUtilityButtons(it, it1, isGecinaBuilding) } }

                                    callback?.invoke()
                                } else if (traitsResource.status == Status.ERROR) {
                                    // Without theme data the view is left untouched, yet the
                                    // callback still fires.
                                    resource.data?.let { themeEntity ->
                                        presenter.view?.setModules(ArrayList(), themeEntity, isGecinaBuilding)
                                    }

                                    callback?.invoke()
                                }
                            }, { t ->
                                Timber.e(t)

                                resource.data?.let { themeEntity ->
                                    presenter.view?.setModules(ArrayList(), themeEntity, isGecinaBuilding)
                                }

                                callback?.invoke()
                            })
                    }
                }, Timber::e).let {  }
        }
    }
}
