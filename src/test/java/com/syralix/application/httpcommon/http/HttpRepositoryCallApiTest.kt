package com.syralix.application.httpcommon.http

import android.provider.Settings
import com.blankj.utilcode.util.Utils
import com.facebook.FacebookSdk
import com.syralix.account.AccountManager
import com.syralix.account.data.Options
import com.syralix.application.httpcommon.http.entites.musicstyle.UpdateMusicStyleNameRequest
import com.syralix.account.AccountTestServer
import java.io.ByteArrayOutputStream
import java.io.PrintStream
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * HttpRepository.callApi: a 401 refreshes the account token and sends the call once more.
 */
@RunWith(RobolectricTestRunner::class)
class HttpRepositoryCallApiTest {

    private val server = AccountTestServer.server
    private val log = ByteArrayOutputStream()

    @After
    fun tearDown() {
        server.setLog(System.out)
        server.setTokenTtlMillis(2 * 60 * 60 * 1000L)
    }

    /** Signs in with a token that has expired by the time a call is made; returns that token. */
    private fun signInWithAnExpiredToken(): String {
        server.setLog(PrintStream(log, true))
        val url = AccountTestServer.url
        val app = RuntimeEnvironment.getApplication()
        // The start's utility set-up, which the server address lookups read the context from.
        Utils.init(app)
        com.syralix.application.common.util.Utils.init(app)
        // The stand-in's address, as UrlManager reads it (mode 4 = a specific url).
        Settings.System.putInt(app.contentResolver, "holly_debug_mode", 4)
        Settings.System.putString(app.contentResolver, "holly_specific_url", url)
        FacebookSdk.setApplicationId("0")
        FacebookSdk.setClientToken("0")
        AccountManager.init(app, Options.Builder().setDebugMode(1).setDebugBaseUrl(url).build())
        server.setTokenTtlMillis(1)
        AccountTestServer.signIn("13900139000")
        val expired = AccountManager.getAccountToken()!!.token
        Thread.sleep(5)
        // The token the refresh gives lives as usual.
        server.setTokenTtlMillis(2 * 60 * 60 * 1000L)
        return expired
    }

    @Test
    fun expiredTokenIsRefreshedAndTheCallSentOnceMore() = runBlocking {
        val expired = signInWithAnExpiredToken()

        HttpRepository.updateMusicStyleName(UpdateMusicStyleNameRequest("name", "no-such-file"))

        assertNotEquals(expired, AccountManager.getAccountToken()!!.token)
        assertEquals(2, log.toString().lines().count { it.contains("--> POST /api/v1/account/storage/files/music-style/modify-name") })
    }

    @Test
    fun theRetryOfAPresetsDetailCarriesTheRefreshedToken() = runBlocking {
        signInWithAnExpiredToken()

        HttpRepository.getMusicCustomAssetsDetail("no-such-file")

        // The retry reaches the file lookup (no such file) instead of being refused again.
        val answers = log.toString().lines().filter { it.contains("<-- /api/v1/account/storage/files/music-style/details ") }
        assertEquals(2, answers.size)
        assertTrue(answers[1], !answers[1].contains("code=401"))
    }
}
