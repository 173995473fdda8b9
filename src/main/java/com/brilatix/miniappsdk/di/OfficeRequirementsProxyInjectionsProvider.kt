/*
 * Declares the accessor a component implements to hand out its OfficeRequirementsProxyManager.
 */
package com.brilatix.miniappsdk.di

import com.brilatix.miniappsdk.OfficeRequirementsProxyManager

interface OfficeRequirementsProxyInjectionsProvider {
    fun officeRequirementsProxyManager(): OfficeRequirementsProxyManager
}
