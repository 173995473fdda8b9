package com.brilatix.app.data

import com.brilatix.AppHarness
import com.brilatix.app.HqoApplication
import com.brilatix.core.data.repository.Status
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

/** Sign-in and e-mail validation through the app's own graph against the stand-in backend. */
@RunWith(RobolectricTestRunner::class)
class AuthRepositoryTest {
    private val component get() = (RuntimeEnvironment.getApplication() as HqoApplication).component

    @Before
    fun setUp() {
        AppHarness.backend()
        RxAndroidPlugins.setMainThreadSchedulerHandler { Schedulers.trampoline() }
    }

    @After
    fun tearDown() = RxAndroidPlugins.reset()

    @Test
    fun signInStoresTheToken() {
        val result = component.authRepository().auth("alice@acme.example", "Alice-pass-1").blockingLast()
        assertEquals(Status.SUCCESS, result.status)
        assertTrue(component.tokenProvider().token.isNotEmpty())
    }

    @Test
    fun aWrongPasswordIsRefused() {
        val result = component.authRepository().auth("alice@acme.example", "wrong").blockingLast()
        assertEquals(Status.ERROR, result.status)
        assertNotNull(result.error)
    }

    @Test
    fun validateEmailAnswersByKnownUserAndDomain() {
        val repository = component.authRepository()
        assertEquals(403, repository.validateEmail("alice@acme.example").blockingGet().code())
        assertEquals(200, repository.validateEmail("someone.new@acme.example").blockingGet().code())
        assertEquals(401, repository.validateEmail("someone@nowhere.example").blockingGet().code())
    }
}
