package com.brilatix.miniappsdk.di

import com.brilatix.miniappsdk.MiniAppProxyManager

/**
 * This exposes the graph's MiniAppProxyManager to code outside the Dagger component.
 */
interface MiniAppProxyInjectionsProvider {
    /**
     * Method returns instance of [MiniAppProxyManager]
     */
    fun miniAppProxyManager(): MiniAppProxyManager
}
