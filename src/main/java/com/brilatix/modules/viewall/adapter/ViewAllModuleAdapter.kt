/*
 * Shows the home module list on the view-all screen with its own row layout. Rows come from
 * item_view_all_module but are bound by HomeModuleViewHolder, and clicks and binding stay in
 * HomeModuleAdapter, which receives the same callback and providers.
 */
package com.brilatix.modules.viewall.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import com.brilatix.R
import com.brilatix.core.services.FontsProvider
import com.brilatix.core.services.GecinaIconsProvider
import com.brilatix.entities.trait.TraitEntity
import com.brilatix.modules.home.adapter.HomeModuleAdapter
import com.brilatix.modules.home.adapter.HomeModuleViewHolder

class ViewAllModuleAdapter(
    onClick: (TraitEntity) -> Unit,
    private val fontsProvider: FontsProvider,
    private val gecinaIconsProvider: GecinaIconsProvider,
    private val isGecinaBuilding : Boolean
) : HomeModuleAdapter(onClick = onClick, fontsProvider = fontsProvider, gecinaIconsProvider = gecinaIconsProvider, isGecinaBuilding = isGecinaBuilding) {

    /**
     * Passing the parent's providers and flag keeps row styling identical to the home screen.
     */
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): HomeModuleViewHolder = HomeModuleViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.item_view_all_module, parent, false),
        fontsProvider = fontsProvider, gecinaIconsProvider = gecinaIconsProvider, isGecinaBuilding = isGecinaBuilding
    )
}
