/*
 * Picks a random photo id when the view is created, fetches that photo through the repository and
 * passes it to the bound view, or logs the error. bindView sets the view and unbindView clears it,
 * so a result that arrives after unbinding is dropped by the null-safe call.
 */
package com.renviren.presenter

import com.renviren.contract.GenericaContract
import com.renviren.entities.Photo
import com.renviren.services.GenericaRepository
import com.brilatix.core.modules.view.BaseView
import timber.log.Timber
import java.util.Random
import javax.inject.Inject

internal class GenericaPresenter @Inject constructor(private val genericaRepository: GenericaRepository) : GenericaContract.Presenter {

    private var view: GenericaContract.View? = null

    override fun <ViewType : BaseView> bindView(view: ViewType) {
        // The view passed in must implement GenericaContract.View, or this cast throws.
        this.view = view as GenericaContract.View?
    }

    override fun unbindView() {
        view = null
    }

    override fun onViewCreated() {
        // nextInt(PHOTOS_LIMIT) gives an id from 0 to 999.
        genericaRepository.getPhoto(Random().nextInt(PHOTOS_LIMIT))
            .subscribe(
                { photo: Photo ->
                    view?.setPhoto(photo)
                },
                { e: Throwable? -> Timber.e(e) }
            )
    }

    override fun loadLocalization(keys: MutableList<String>) {
        // no-op
    }

    companion object {
        private const val PHOTOS_LIMIT: Int = 1000
    }
}
