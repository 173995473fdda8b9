/*
 * Declares the splash screen's router, which gets its navigation from BaseSplashRouter and is
 * bound to the splash fragment through injection.
 */
package com.brilatix.modules.splash.router

import com.brilatix.modules.splash.base.router.BaseSplashRouter
import com.brilatix.modules.splash.contract.SplashContract
import com.brilatix.modules.splash.view.SplashFragment
import javax.inject.Inject

class SplashRouter @Inject constructor(
    fragment: SplashFragment
) : BaseSplashRouter(fragment), SplashContract.Router
