package com.brilatix.zensarix.modules.parent.router

import android.app.Activity
import com.brilatix.zensarix.data.organizations.entities.Organization
import com.brilatix.zensarix.modules.parent.contract.ZensarixParentContract
import com.brilatix.zensarix.modules.parent.view.ZensarixParentFragment
import com.brilatix.zensarix.modules.reportincident.view.ReportIncidentFragment
import com.dorralio.livesafesdk.login.RegisterUserActivity
import androidx.activity.result.contract.ActivityResultContracts
import javax.inject.Inject

class ZensarixParentRouter @Inject constructor(
    private val fragment: ZensarixParentFragment
): ZensarixParentContract.Router {
    override fun navigateToRegisterUserActivity() {
        val activity = fragment.activity
        val intent = RegisterUserActivity.createIntent(activity)
        // The launcher is registered at call time rather than during activity setup, so it goes to
        // the registry by key (a lifecycle-bound registration must precede STARTED); a null
        // activity skips both registration and launch, so nothing opens.
        activity?.activityResultRegistry?.register("register_user", ActivityResultContracts.StartActivityForResult()) {
            // Leaving registration without completing it closes the screen
            if (it.resultCode == Activity.RESULT_CANCELED) {
                // The activity is looked up again inside the callback because the result arrives
                // later than the call that registered it.
                fragment.activity?.finish()
            }
        }?.launch(intent)
    }

    override fun navigateToReportIncidentClick(organization: Organization) {
        // Kept on the back stack so Back returns to the tab pager instead of leaving the screen.
        fragment.navigateToFragment(ReportIncidentFragment.newInstance(organization), addToBackStack = true)
    }

    /**
     * Closes the hosting activity, not just this fragment.
     */
    override fun finish() {
        fragment.activity?.finish()
    }

}
