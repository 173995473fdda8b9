/*
 * Hosts the main menu screen. navigate puts a company and a delivery flag into the launch intent,
 * and onCreate reads them back into a new MainMenuFragment shown in R.id.container.
 */
package com.brilatix.orderahead.modules.mainmenu.view

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.brilatix.core.modules.view.BaseActivity
import com.brilatix.core.utils.extensions.getSerializableExtra
import com.brilatix.core.utils.extensions.putSerializableExtra
import com.brilatix.orderahead.R
import com.brilatix.orderahead.entities.company.CompanyEntity

class MainMenuActivity : BaseActivity() {

    override fun getFragmentContainerId(): Int = R.id.container

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The fragment is created only on first creation, so a restored activity does not get a
        // second fragment on top of the restored one.
        if (savedInstanceState == null) {
            val entity = intent?.extras?.getSerializableExtra(CompanyEntity::class.java, COMPANY_ENTITY)
            // A missing intent, missing extras or missing flag all read as false, so the screen
            // defaults to not delivery.
            val isDelivery = intent?.extras?.getBoolean(IS_DELIVERY) ?: false
            navigateToFragment(MainMenuFragment.newInstance(entity, isDelivery))
        }
    }

    companion object {
        const val COMPANY_ENTITY = "company_entity"
        const val IS_DELIVERY = "isDelivery"

        fun navigate(activity: Activity?, entity: CompanyEntity, isDelivery: Boolean) {
            // A null activity returns before the intent is built, so no screen is started.
            val intent = Intent(activity ?: return, MainMenuActivity::class.java)
            intent.putSerializableExtra(entity, COMPANY_ENTITY)
            intent.putExtra(IS_DELIVERY, isDelivery)
            activity?.startActivity(intent)
        }
    }
}
