/*
 * Exposes the shared BuildingsPublicRepository to whatever implements this interface.
 */
package com.brilatix.app.data.buildings.di

import com.brilatix.services.BuildingsPublicRepository

interface BuildingsInjectionsProvider {
	fun buildingsPublicRepository(): BuildingsPublicRepository
}
