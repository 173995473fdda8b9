/*
 * Hosts the full-screen entry activity. It injects itself, then shows either the email screen or a
 * first-load splash. It also wires Branch deep-link sessions to whatever DeepLinkHandler the main
 * fragment registers. Branch is initialised on every start and re-initialised on each new intent.
 * Each successful callback that carries data is forwarded to the handler, so a link that arrives
 * before a handler is set is only logged.
 */
package com.brilatix.modules.main.view

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.brilatix.app.HqoApplication
import com.brilatix.core.modules.view.BaseActivity
import com.brilatix.modules.email.view.EmailFragment
import com.brilatix.modules.main.DeepLinkHandler
import com.brilatix.modules.main.MainScreenCommunicator
import com.brilatix.modules.main.di.DaggerMainActivityComponent
import com.brilatix.modules.splash.view.SplashFragment
import io.branch.referral.Branch
import timber.log.Timber

class MainActivity : BaseActivity(), MainScreenCommunicator {

    companion object {
        fun navigate(activity: Activity?, goToEmail: Boolean? = false) {
            if (activity == null) return
            val intent = Intent(activity, MainActivity::class.java)
            // NEW_TASK combined with CLEAR_TOP clears the activities above an existing
            // MainActivity instead of stacking another one on top.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
            intent.putExtra(GO_TO_EMAIL, goToEmail)
            activity?.startActivity(intent)
        }

        private const val GO_TO_EMAIL = "goToEmail"
    }

    override fun getFragmentContainerId(): Int = co.rallaro.sdk.R.id.container

    override fun isFullScreenActivity(): Boolean = true

    var deepLinkHandler: DeepLinkHandler? = null

    private val component by lazy {
        DaggerMainActivityComponent.factory().create(
            (application as HqoApplication).component,
            this
        )
    }

    private val branchReferralInitListener = Branch.BranchReferralInitListener { jsonObject, error ->
        val message = if (error == null) {
            jsonObject?.let { deepLinkHandler?.onDeepLinkReceived(it) }
            "$jsonObject"
        } else {
            error.message
        }
        Timber.i(message)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate so the injected fields are already set when
        // BaseActivity's own setup runs.
        component.inject(this)
        super.onCreate(savedInstanceState)

        // The email screen takes priority. Otherwise the splash is only added on a fresh start,
        // because after recreation the fragment manager restores the previous fragments.
        if (intent.getBooleanExtra(GO_TO_EMAIL, false)) {
            navigateToFragment(EmailFragment.newInstance())
        } else if (savedInstanceState == null) {
            navigateToFragment(
                SplashFragment.newInstance().apply {
                    arguments = Bundle().apply { putBoolean("isFirstLoad", true) }
                }
            )
        }
    }

    override fun onStart() {
        super.onStart()
        initBranch()
    }

    private fun initBranch() {
        Branch.expectDelayedSessionInitialization(true)
        Branch.sessionBuilder(this).withCallback(branchReferralInitListener).withData(intent?.data).init()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // setIntent runs first so that later reads of intent, including Branch's reInit, see the
        // new link data rather than the launch intent.
        setIntent(intent)
        Branch.sessionBuilder(this).withCallback(branchReferralInitListener).reInit()
    }

    override fun setMainDeepLinkHandler(handler: DeepLinkHandler) {
        deepLinkHandler = handler
    }
}
