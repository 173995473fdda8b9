/*
 * Exposes the mobile access repository as a provision method for a dependency graph.
 */
package com.brilatix.mobileaccess.data.mobileaccess.di

import com.brilatix.mobileaccess.services.MobileAccessRepository

interface MobileAccessInjectionsProvider {
    fun mobileAccessRepository(): MobileAccessRepository
}
