package com.brilatix.modules.filters.presenter

import androidx.core.os.bundleOf
import com.brilatix.core.modules.view.BaseView
import com.brilatix.core.services.LocalizedStringsProvider
import com.brilatix.modules.filters.FilterContentType
import com.brilatix.modules.filters.FilterItemType
import com.brilatix.modules.filters.adapter.FilterItem
import com.brilatix.modules.filters.adapter.FilterOption
import com.brilatix.modules.filters.contract.FiltersContract
import com.brilatix.modules.filters.view.SELECTED_FILTER_CATEGORIES
import com.brilatix.modules.filters.view.SELECTED_FILTER_CONTENT_TYPES
import com.brilatix.services.BuildingsPublicRepository
import com.brilatix.services.HomeScreenContentRepository
import com.thoughtbot.expandablecheckrecyclerview.models.CheckedExpandableGroup
import javax.inject.Inject
import timber.log.Timber

class FiltersPresenter @Inject constructor(
    private val router: FiltersContract.Router,
    private val homeScreenContentRepository: HomeScreenContentRepository,
    private val buildingsPublicRepository: BuildingsPublicRepository,
    private val localizationProvider: LocalizedStringsProvider
) : FiltersContract.Presenter {

    private var view: FiltersContract.View? = null

    private val selectedCategories = mutableListOf<FilterOption>()
    private val selectedContentTypes = mutableListOf<FilterOption>()

    override fun <ViewType : BaseView> bindView(view: ViewType) {
        this.view = view as? FiltersContract.View
    }

    override fun unbindView() {
        view = null
    }

    override fun onViewCreated() {
        // Before bindView the view is null, so no keys are requested and nothing is loaded.
        loadLocalization(view?.getLocalizationKeys())
        // Group and content type titles are localized; a missing text falls back to the key.
        localizationProvider.getValues(GROUP_KEYS + CONTENT_TYPE_KEYS.values) { texts ->
            buildingsPublicRepository.getDefaultBuilding()
                .flatMap { homeScreenContentRepository.loadHomeScreenCategories(it.uuid.orEmpty()) }
                .subscribe({ categories ->
                    view?.setFiltersItems(makeItems(categories.mapNotNull { it.name }.distinct(), texts))
                }, {
                    Timber.e(it)
                    // On a failed load the content type group is still offered.
                    view?.setFiltersItems(makeItems(emptyList(), texts))
                })
        }
    }

    private fun makeItems(categoryNames: List<String>, texts: Map<String, String>): List<FilterItem> {
        val contentTypes = FilterContentType.values().map {
            // getValue throws for a content type that has no key in CONTENT_TYPE_KEYS, so every
            // new FilterContentType needs an entry there.
            val key = CONTENT_TYPE_KEYS.getValue(it)
            FilterOption(texts[key] ?: key, it.typeName)
        }
        val items = mutableListOf(
            FilterItem(texts[KEY_CONTENT_TYPE] ?: KEY_CONTENT_TYPE, FilterItemType.CONTENT_TYPE, contentTypes.toMutableList())
        )
        // Without categories only the content type group is offered.
        if (categoryNames.isNotEmpty()) {
            // The category group is inserted at index 0, so it is listed above the content types.
            items.add(0, FilterItem(texts[KEY_CATEGORIES] ?: KEY_CATEGORIES, FilterItemType.CATEGORY,
                categoryNames.map { FilterOption(it) }.toMutableList()))
        }
        return items
    }

    override fun loadLocalization(keys: List<String>?) {
        keys?.let { localizationProvider.getValues(it) { texts -> view?.setLocalization(texts) } }
    }

    override fun onOptionsItemClick(isChecked: Boolean, checkedGroup: CheckedExpandableGroup, childIndex: Int) {
        val group = checkedGroup as? FilterItem ?: return
        val option = group.items?.getOrNull(childIndex) as? FilterOption ?: return
        val selected = if (group.type == FilterItemType.CATEGORY) selectedCategories else selectedContentTypes
        // Options are matched by title, so checking twice adds no duplicate. Unchecking also
        // removes a preselected option with the same title, even when it is a different instance.
        selected.removeAll { it.title == option.title }
        if (isChecked) selected.add(option)
    }

    override fun setPreselectedFilters(categories: List<FilterOption>?, contentTypes: List<FilterOption>?) {
        // The lists are replaced, not merged with earlier picks.
        selectedCategories.clear()
        selectedContentTypes.clear()
        categories?.let { selectedCategories.addAll(it) }
        contentTypes?.let { selectedContentTypes.addAll(it) }
    }

    override fun handleCancelClick() {
        router.cancelSelection()
    }

    override fun applyFilters() {
        // The lists are copied, so later clicks do not change the bundle already sent.
        router.sendSelectedFilters(
            bundleOf(
                SELECTED_FILTER_CATEGORIES to ArrayList(selectedCategories),
                SELECTED_FILTER_CONTENT_TYPES to ArrayList(selectedContentTypes)
            )
        )
    }

    companion object {
        private const val KEY_CATEGORIES = "Categories"
        private const val KEY_CONTENT_TYPE = "Content_type"
        private val GROUP_KEYS = listOf(KEY_CATEGORIES, KEY_CONTENT_TYPE)
        private val CONTENT_TYPE_KEYS = mapOf(
            FilterContentType.DEALS to "Deals",
            FilterContentType.EVENTS to "Events",
            FilterContentType.POSTS to "Posts"
        )
    }
}
