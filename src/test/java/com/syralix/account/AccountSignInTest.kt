package com.syralix.account

import com.facebook.FacebookSdk
import com.syralix.account.data.Options
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * Sign-in by phone number and SMS code against the local stand-in of the account server, through
 * AccountManager as the app sets it up, and the token refresh that a 401 leads to.
 */
@RunWith(RobolectricTestRunner::class)
class AccountSignInTest {

    private val server = AccountTestServer.server
    private val phone = "13800138000"

    @Before
    fun setUp() {
        server.setTokenTtlMillis(2 * 60 * 60 * 1000L)
        val app = RuntimeEnvironment.getApplication()
        // The manifest's Facebook application id, which AccountManager.init's Facebook set-up reads.
        FacebookSdk.setApplicationId("0")
        FacebookSdk.setClientToken("0")
        AccountManager.init(
            app,
            Options.Builder().setDebugMode(1).setDebugBaseUrl(AccountTestServer.url).build()
        )
    }

    @Test
    fun signsInWithPhoneAndSmsCode() = runBlocking {
        val response = AccountTestServer.signIn(phone)

        assertTrue(response.msg, response.isSuccess())
        assertTrue(AccountManager.isAccountActive())
        assertEquals(phone, AccountManager.getUserInfo()?.phone)
    }

    @Test
    fun loginOfTheSignedInAccountAnswersACallerThatCollectsLater() = runBlocking {
        AccountTestServer.signIn(phone)

        // the answer ("has been login") is sent at once; the caller starts collecting a moment later
        val flow = AccountManager.login()
        Thread.sleep(500)

        assertTrue(withTimeout(5_000) { flow.first() }.success)
    }

    @Test
    fun expiredTokenIsReplacedThroughTheRefreshToken() = runBlocking {
        server.setTokenTtlMillis(1)
        AccountTestServer.signIn(phone)
        val before = AccountManager.getAccountToken()!!.token
        Thread.sleep(5)

        assertTrue(AccountManager.refreshTokenWithLock())
        assertNotEquals(before, AccountManager.getAccountToken()!!.token)
    }
}
