package com.brilatix.app.data

import com.brilatix.AppHarness
import com.brilatix.app.HqoApplication
import com.brilatix.core.data.repository.Resource
import com.brilatix.core.data.repository.Status
import com.brilatix.utils.themeprovider.ThemeProviderFactory
import io.reactivex.Observable
import io.reactivex.android.plugins.RxAndroidPlugins
import io.reactivex.schedulers.Schedulers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The data layer's jobs through the app's own Dagger graph, against the stand-in backend. */
@RunWith(RobolectricTestRunner::class)
class RepositoriesTest {
    private val component get() = (RuntimeEnvironment.getApplication() as HqoApplication).component
    private val acmeTower = "11111111-1111-4111-8111-111111111111"
    private val harborPoint = "22222222-2222-4222-8222-222222222222"

    private fun <T> Observable<Resource<T>>.loaded(): Resource<T> = filter { it.status != Status.LOADING }.blockingLast()

    @Before
    fun setUp() {
        AppHarness.backend()
        AppHarness.signIn("alice@acme.example", "Alice-pass-1")
        RxAndroidPlugins.setMainThreadSchedulerHandler { Schedulers.trampoline() }
    }

    @After
    fun tearDown() = RxAndroidPlugins.reset()

    @Test
    fun buildingsAreCachedAndTheSelectedOneWinsUntilReset() {
        val buildings = component.buildingsPublicRepository().loadBuildings().loaded()
        assertEquals(listOf("Acme Tower", "Harbor Point"), buildings.data!!.map { it.name })
        component.userInfoRepository().loadUserInfo().loaded()
        assertEquals(acmeTower, component.buildingsPublicRepository().getDefaultBuilding().blockingGet().uuid)

        component.buildingsPublicRepository().updateDefaultBuildingUuid(harborPoint).blockingAwait()
        assertEquals(harborPoint, component.buildingsPublicRepository().getDefaultBuilding().blockingGet().uuid)
        component.buildingsPublicRepository().resetSelectedBuildingUuid().blockingAwait()
        assertEquals(acmeTower, component.buildingsPublicRepository().getDefaultBuilding().blockingGet().uuid)
    }

    @Test
    fun theBuildingsThemeTraitsAndHomeFeedLoad() {
        assertEquals(Status.SUCCESS, component.themeRepository().loadTheme(acmeTower).loaded().status)
        assertTrue(component.traitsRepository().loadTraits(acmeTower).loaded().data!!.isNotEmpty())
        assertTrue(component.homeScreenContentRepository().loadFirstHomeScreenContent(acmeTower).blockingGet().isNotEmpty())
    }

    @Test
    fun eachBuildingsThemeStaysCached() {
        component.themeRepository().loadTheme(acmeTower).loaded()
        component.themeRepository().loadTheme(harborPoint).loaded()
        // the first emission carries the cached theme
        assertEquals("Acme", component.themeRepository().loadTheme(acmeTower).blockingFirst().data?.name)
    }

    @Test
    fun aThemeWithOnlyItsSecondGradientColourDrawsTheUtilityBackground() {
        val globex = component.themeRepository().loadTheme("33333333-3333-4333-8333-333333333333").loaded().data!!
        assertNotNull(ThemeProviderFactory(RuntimeEnvironment.getApplication(), globex.copy(gradient1 = null)).getUtilityBackgroundDrawable())
    }

    @Test
    fun aCachedPostWithoutAnAttachableReadsBack() {
        val post = "c0000000-0000-4000-8000-000000000401"
        component.postsRepository().loadPost(post).loaded()
        // the first emission carries the cached post
        assertEquals("Lobby renovation complete", component.postsRepository().loadPost(post).blockingFirst().data?.data?.title)
    }

    @Test
    fun theCachedWalletKeepsItsRewardProgramsTypeAndDescription() {
        component.walletRepository().loadWallet().loaded()
        // the first emission carries the cached wallet
        val program = component.walletRepository().loadWallet().blockingFirst().data!!.rewardProgram!!
        assertEquals(listOf("points", "Earn points in the building"), listOf(program.type, program.description))
    }

    @Test
    fun theCachedNotificationsKeepTheirAttachablesBuildingAndUser() {
        component.notificationsRepository().loadNotifications().loaded()
        val cached = component.notificationsRepository().loadNotifications().blockingFirst().data!!
        val attachable = cached.first { it.id == 501L }.attachable!!
        assertEquals(listOf<Any?>("Acme Tower", 1L), listOf(attachable.building?.name, attachable.user?.id))
    }

    @Test
    fun theNotificationPreferencesAreCached() {
        component.preferencesRepository().loadPreferences().loaded()
        assertEquals(listOf("Building news", "Events", "Offers"),
            component.preferencesRepository().loadPreferences().blockingFirst().data?.map { it.title })
    }

    @Test
    fun logOutForgetsTheTokenAndTheCachedUser() {
        component.userInfoRepository().loadUserInfo().loaded()
        component.authRepository().logout().blockingAwait()
        assertEquals("", component.tokenProvider().token)
        assertTrue(runCatching { component.userInfoRepository().getUserId().blockingGet() }.isFailure)
    }
}
