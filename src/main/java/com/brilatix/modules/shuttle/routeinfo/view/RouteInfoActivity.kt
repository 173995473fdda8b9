/*
 * Hosts the route info fragment and hands it the launching intent's extras, so the fragment can
 * read the route passed to navigate.
 */
package com.brilatix.modules.shuttle.routeinfo.view

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import co.rallaro.sdk.R
import com.brilatix.core.modules.view.BaseActivity
import com.brilatix.entities.shuttle.RouteEntity

class RouteInfoActivity : BaseActivity() {

    companion object {
        fun navigate(activity: Activity?, routeEntity: RouteEntity?) {
            activity?.apply {
                val intent = Intent(this, RouteInfoActivity::class.java).apply {
                    // This key must match the one the fragment reads from its arguments.
                    putExtra("route_entity", routeEntity)
                }
                startActivity(intent)
            }
        }
    }

    override fun getFragmentContainerId(): Int = R.id.container

    override fun isFullScreenActivity(): Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Only on first creation; after recreation the fragment manager restores existing
        // fragments itself.
        if (savedInstanceState == null) {
            navigateToFragment(
                    RouteInfoFragment.newInstance(
                            intent.extras
                    )
            )
        }
    }
}
