/*
 * Interface that hands out an UpdateBlockerRepository for dependency injection components to
 * implement.
 */
package com.brilatix.app.data.updateblocker.di

import com.brilatix.services.UpdateBlockerRepository

interface UpdateBlockerInjectionsProvider {
    fun updateBlockerRepository(): UpdateBlockerRepository
}
