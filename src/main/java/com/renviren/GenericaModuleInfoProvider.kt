package com.renviren

import android.app.Activity
import android.content.Context
import android.content.Intent

import com.renviren.view.GenericaActivity
import com.brilatix.core.ui.components.PartnerModuleInfo

/**
 * Describes this module to the host and opens it; the displayed text and images come from the
 * fixed values below.
 */
class GenericaModuleInfoProvider : PartnerModuleInfo {
    override val id: Long? = 2
    override val title: String = "My application name here"
    override val image: String = "https://image.shutterstock.com/z/stock-photo-modern-living-room-with-sofa-and-furniture-549055441.jpg"
    override val partnerLogoUrl: String = "https://cdn.dribbble.com/users/3527252/screenshots/6614198/color-1.jpg"
    override val description: String = "[Powered by GenericCo]"
    override val appModuleName: String = "app_module_name"

    /**
     * Launches the activity from the given context; a context that is not an activity starts it
     * in a new task.
     */
    override fun openModule(context: Context) {
        context.startActivity(Intent(context, GenericaActivity::class.java).apply {
            if (context !is Activity) addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        })
    }
}
