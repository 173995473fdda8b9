/*
 * Loads countries on an IO thread and delivers them to the bound view on the main thread. They are
 * sorted by lowercased name, with a null name sorting first. When present, US is moved to the
 * front and CA to second place. Subscriptions live in a composite that unbindView clears, so a
 * response arriving after unbind never reaches the view.
 */
package com.brilatix.orderahead.modules.countrypicker.presenter

import com.brilatix.core.modules.view.BaseView
import com.brilatix.core.utils.extensions.withDefaultProgressObserver
import com.brilatix.orderahead.entities.country.CountryEntity
import com.brilatix.orderahead.modules.countrypicker.contract.CountryPickerContract
import com.brilatix.orderahead.services.OrderAheadRepository

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import java.util.Locale

import javax.inject.Inject

import timber.log.Timber

class CountryPickerPresenter @Inject constructor(
    private val orderAheadRepository: OrderAheadRepository
) : CountryPickerContract.Presenter {

    companion object {
        private const val US_CODE = "US"
        private const val CA_CODE = "CA"

        const val US_POSITION = 0
        private const val CA_POSITION = 1
    }

    private var view: CountryPickerContract.View? = null

    private val disposables = CompositeDisposable()

    override fun <ViewType : BaseView> bindView(view: ViewType) {
        this.view = view as? CountryPickerContract.View
    }

    override fun unbindView() {
        disposables.clear()
        view = null
    }

    override fun handleCountryConfirmClick(country: CountryEntity) {

    }

    override fun onViewCreated() {
        loadData()
    }

    override fun loadLocalization(keys: List<String>?) {
        //not used
    }

    override fun loadData() {
        disposables.add(orderAheadRepository
            .getCountries()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .withDefaultProgressObserver(view)
            .subscribe({ countries ->
                val sortedCountries: MutableList<CountryEntity> = countries
                    .sortedBy { it.name?.lowercase(Locale.getDefault()) }
                    .toMutableList()

                // Example: the sorted list [Brazil, Canada, United States] becomes [United States,
                // Brazil, Canada] after this step, and [United States, Canada, Brazil] after the
                // CA step.
                sortedCountries.find { it.code == US_CODE }?.let {
                    sortedCountries.remove(it)
                    sortedCountries.add(US_POSITION, it) //move US to first index
                }

                sortedCountries.find { it.code == CA_CODE }?.let {
                    sortedCountries.remove(it)
                    // minOf keeps the index in range when CA is the only country, because the list
                    // is empty once it has been removed.
                    sortedCountries.add(minOf(CA_POSITION, sortedCountries.size), it) //move CA to second index
                }

                view?.setView(sortedCountries)
            }, Timber::e))
    }
}
