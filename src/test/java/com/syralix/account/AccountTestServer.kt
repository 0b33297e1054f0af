package com.syralix.account

import com.syralix.account.repo.data.login.LoginRequest
import com.syralix.account.repo.data.login.SmsVerifyCodeRequest
import com.syralix.stubserver.StubServer
import kotlinx.coroutines.runBlocking

/**
 * The one stand-in server the tests share: the account module reads its options once per
 * process, as the app does, so every test talks to the address given first.
 */
object AccountTestServer {
    val server = StubServer()
    val url = "http://127.0.0.1:${server.start(0)}/"

    /** Signs [phone] in through AccountManager with the SMS code the server sent it (it registers a new number). */
    fun signIn(phone: String) = runBlocking {
        AccountManager.proxy.getSmsVerifyCode(SmsVerifyCodeRequest(phone, "c", "l", "o", "p", "0", "LOGIN"))
        AccountManager.proxy.login(LoginRequest.LoginByVerifyCode(phone, server.sentCode(phone)))
    }
}
