/*
 * Exposes accessors for the five home-screen content repositories, so a holder of this interface
 * gets each repository by its service interface without knowing which implementation it is or how
 * it is built.
 */
package com.brilatix.app.data.homecontent.di

import com.brilatix.services.EventsRepository
import com.brilatix.services.HomeScreenContentRepository
import com.brilatix.services.OffersRepository
import com.brilatix.services.PostsRepository
import com.brilatix.services.PromotedArticleRepository

interface HomeScreenContentInjectionsProvider {

    fun homeScreenContentRepository(): HomeScreenContentRepository

    fun postsRepository(): PostsRepository

    fun eventsRepository(): EventsRepository

    fun offersRepository(): OffersRepository

    fun promotedArticleRepository(): PromotedArticleRepository
}
