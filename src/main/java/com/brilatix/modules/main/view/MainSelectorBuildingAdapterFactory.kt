/*
 * Builds the adapter for the drawer's building list. Tapping a building that has a uuid selects it
 * through the presenter and closes the drawer, while a building without a uuid does nothing. The
 * no-connection action shows the fragment's dialog.
 */
package com.brilatix.modules.main.view

import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import com.brilatix.R
import com.brilatix.modules.main.adapter.MainSelectorBuildingAdapter

internal class MainSelectorBuildingAdapterFactory(private val fragment: MainFragment) : () -> MainSelectorBuildingAdapter {
    override fun invoke(): MainSelectorBuildingAdapter =
        MainSelectorBuildingAdapter(
            onClick = {
                it.uuid?.let { uuid ->
                    fragment.presenter.handleSelectedBuilding(uuid)
                    fragment.view!!.findViewById<DrawerLayout>(R.id.drawer_layout)
                        .closeDrawer(GravityCompat.START)
                }
            },
            noConnectionClick = { fragment.showDialogForNoConnection() },
            fontsProvider = fragment.fontsProvider
        )
}
