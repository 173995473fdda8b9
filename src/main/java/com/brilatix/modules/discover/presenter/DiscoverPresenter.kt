/*
 * Drives the discover list. It looks up the default building, loads pages of home content for it,
 * keeps every category group received, and sends the view a flattened list with duplicates
 * removed. Selections from the filter screen or from setCategoryFilter narrow that list to items
 * matching any chosen content type or any chosen category. Each rebuild asks for the next page, so
 * loading continues until a load fails with AmenitiesAllEntitiesException. Item clicks are
 * tracked, and the item opens whether tracking succeeds or not.
 */
package com.brilatix.modules.discover.presenter

import android.view.View

import com.brilatix.app.data.amenities.repositories.AmenitiesRepositoryImpl
import com.brilatix.app.data.track.entities.TrackContentType
import com.brilatix.core.data.repository.Status
import com.brilatix.core.entities.track.TrackEventType
import com.brilatix.core.modules.view.BaseView
import com.brilatix.core.services.LocalizedStringsProvider
import com.brilatix.entities.homecontent.CategoryDataEntity
import com.brilatix.entities.homecontent.CategoryInfoEntity
import com.brilatix.entities.track.TrackEntity
import com.brilatix.modules.articleview.ArticleType
import com.brilatix.modules.discover.contract.DiscoverContract
import com.brilatix.modules.filters.adapter.FilterOption
import com.brilatix.services.BuildingsPublicRepository
import com.brilatix.services.HomeScreenContentRepository
import com.brilatix.services.TrackRepository

import io.reactivex.functions.Action

import javax.inject.Inject

import timber.log.Timber

class DiscoverPresenter @Inject constructor(
    private val router: DiscoverContract.Router,
    private val homeScreenContentRepository: HomeScreenContentRepository,
    private val buildingsPublicRepository: BuildingsPublicRepository,
    private val trackRepository: TrackRepository,
    private val localizationProvider: LocalizedStringsProvider
) : DiscoverContract.Presenter {

    /**
     * Null until bindView; every view call is null-safe, so results that arrive after unbindView
     * are dropped.
     */
    private var view: DiscoverContract.View? = null
    /**
     * Cleared only by an AmenitiesAllEntitiesException failure, and set back in onViewCreated.
     */
    private var hasNext = true
    /**
     * Pre-incremented before each follow-up load, so the first follow-up requests page 1.
     */
    private var pageForInfinityLoading = 0
    /**
     * Holds the groups of all loaded pages; an item in several groups appears several times here.
     */
    private var contentEntity: MutableList<CategoryDataEntity> = ArrayList()
    private var selectedCategories: MutableList<FilterOption> = ArrayList()
    private var selectedContentTypes: MutableList<FilterOption> = ArrayList()

    override fun handleItemClick(item: CategoryInfoEntity, sharedElements: Map<View, String>) {
        trackRepository.sendEvent(
            TrackEntity(
                TrackEventType.CONTENT_CLICKED,
                mapOf(
                    "content_type" to when {
                        // Known article types map to tracking display names; any other type is
                        // sent as its raw value.
                        item.type == ArticleType.OFFER.typeName -> TrackContentType.DEAL.displayName
                        item.type == ArticleType.EVENT_POST.typeName -> TrackContentType.EVENT.displayName
                        item.type == ArticleType.POST.typeName -> TrackContentType.POST.displayName
                        else -> item.type
                    },
                    "content_uuid" to item.uuid
                )
            )
        )
            .subscribe(Action {
                // The success and error branches both open the item, so a failed tracking call
                // never blocks navigation.
                router.openNativeItem(item, sharedElements = sharedElements)
            }, {
                router.openNativeItem(item, sharedElements = sharedElements)
                Timber.i(it)
            })
    }

    override fun handleOpenFilterClick() {
        // The current selections go in as preselection, and the returned choice is applied by
        // handleSelectedFilters.
        router.openFilter({ categories, types ->
            handleSelectedFilters(categories, types)
        }, selectedCategories, selectedContentTypes)
    }

    override fun resetFilters() {
        selectedCategories.clear()
        selectedContentTypes.clear()
        // This rebuilds the unfiltered list and, through filterDataItems, also requests the next
        // page.
        filterDataItems()
    }

    override fun <ViewType : BaseView> bindView(view: ViewType) {
        // If the view is not a DiscoverContract.View, the cast yields null and the presenter stays
        // unbound.
        this.view = view as? DiscoverContract.View
    }

    override fun unbindView() {
        view = null
    }

    /**
     * Paging, loaded content and filters are reset before page 0 is requested, so a recreated view
     * starts fresh.
     */
    override fun onViewCreated() {
        loadLocalization(view?.getLocalizationKeys())
        pageForInfinityLoading = 0
        hasNext = true
        contentEntity.clear()
        selectedCategories.clear()
        selectedContentTypes.clear()
        loadHomeScreenContent()
    }

    override fun loadLocalization(keys: List<String>?) {
        keys?.let {
            localizationProvider.getValues(it) { localizedValues ->
                view?.setLocalization(localizedValues)
            }
        }
    }

    override fun loadHomeScreenContent(page: Int) {
        if (hasNext == true) {
            buildingsPublicRepository.getDefaultBuilding()
                .toObservable()
                .flatMap {
                    // A building with a null uuid is queried with an empty string.
                    homeScreenContentRepository.loadHomeScreenContent(it.uuid.orEmpty(), page)
                }
                .subscribe({
                    // Only successful results with data are appended. Any other status neither
                    // changes the list nor requests another page.
                    if (it.data != null && it.status == Status.SUCCESS) {
                        it.data?.let { data -> contentEntity.addAll(data) }
                        filterDataItems()
                    }
                }, {
                    if (it is AmenitiesRepositoryImpl.AmenitiesAllEntitiesException) {
                        hasNext = false
                    } else {
                        Timber.e(it)
                    }
                })
        }
    }
    /**
     * Replaces the chosen categories with this one but keeps the chosen content types.
     */
    fun setCategoryFilter(categoryName: FilterOption) {
        selectedCategories.clear()
        selectedCategories.add(categoryName)
        displayFilters()
        filterDataItems()
    }

    private fun handleSelectedFilters(
        selectedCategories: List<FilterOption>?,
        selectedContentTypes: List<FilterOption>?
    ) {
        this.selectedCategories.clear()
        this.selectedContentTypes.clear()

        // A null or empty input leaves the matching selection empty after the clear above.
        if (selectedCategories.isNullOrEmpty().not()) {
            this.selectedCategories.addAll(selectedCategories.orEmpty())
        }

        if (selectedContentTypes.isNullOrEmpty().not()) {
            this.selectedContentTypes.addAll(selectedContentTypes.orEmpty())
        }

        if (this.selectedCategories.isEmpty() && this.selectedContentTypes.isEmpty()) {
            view?.resetFilters()
        } else {
            displayFilters()
        }

        filterDataItems()
    }

    private fun filterDataItems() {
        val returnedFilteredItems = mutableSetOf<CategoryInfoEntity>()
        // For example, groups A[x,y] and B[y,z] flatten to [x,y,y,z], and the uuid filter below
        // keeps [x,y,z].
        var newListItems = contentEntity
            .filter { it.contents != null }
            .map { it.contents }
            .flatMap { items -> items.orEmpty() }
        val uniqueList = mutableSetOf<String?>()
        // Set.add returns false for a uuid already seen, so only the first item with each uuid is
        // kept; this includes a null uuid.
        newListItems = newListItems.filter { uniqueList.add(it.uuid) }

        // The filters combine as a union: an item is kept if its type matches or its group is a
        // chosen category. Type matches are inserted first.
        filterByTypes(this.selectedContentTypes, returnedFilteredItems, newListItems)
        filterByCategories(this.selectedCategories, returnedFilteredItems)
        view?.setList(if (isFilterEnabled()) returnedFilteredItems.toList() else newListItems)
        // Every rebuild asks for the next page, and each successful page rebuilds again, so pages
        // load one after another until hasNext is false or a load does not succeed.
        loadHomeScreenContent(++pageForInfinityLoading)
    }

    private fun filterByCategories(
        filterCategories: List<FilterOption>,
        returnSet: MutableSet<CategoryInfoEntity>
    ) {
        if (filterCategories.isEmpty()) return

        contentEntity.forEach { categoryDataEntity ->
            if (filterCategories.any { it.title == categoryDataEntity.name }) {
                categoryDataEntity.contents?.let {
                    returnSet.addAll(it)
                }
            }
        }
    }

    private fun filterByTypes(
        filterTypes: List<FilterOption>,
        returnSet: MutableSet<CategoryInfoEntity>,
        allItems: List<CategoryInfoEntity>
    ) {
        if (filterTypes.isEmpty()) return

        // A content type matches when the option's originalType equals the item's type.
        returnSet.addAll(allItems.filter { data -> filterTypes.any { it.originalType == data.type } })
    }

    private fun isFilterEnabled(): Boolean {
        return selectedContentTypes.isNotEmpty() || selectedCategories.isNotEmpty()
    }

    private fun displayFilters() {
        // Categories are listed before content types.
        view?.displayFilters(selectedCategories + selectedContentTypes)
    }
}
