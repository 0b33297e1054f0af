package com.syralix.feedback

import android.app.Application
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import org.robolectric.RuntimeEnvironment
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.syralix.feedback.util.FeedbackUtils
import com.syralix.stubserver.StubServer
import java.io.ByteArrayOutputStream
import java.io.PrintStream
import java.net.HttpURLConnection
import java.net.URL
import java.time.Duration
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities

/**
 * The feedback part joined as the app joins it (FeedbackUtils init with the base URL setting) against the
 * stand-in server, with a signed-in account.
 */
class FeedbackServer {
    val server = StubServer()
    private val log = ByteArrayOutputStream()
    val port: Int
    val token: String

    init {
        server.setLog(PrintStream(log, true, "UTF-8"))
        port = server.start(0)
        token = signIn()
        val app = RuntimeEnvironment.getApplication()
        // The Application's init calls: utilcode's Utils, then the feedback part.
        com.blankj.utilcode.util.Utils.init(app)
        FeedbackUtils.create(app)
            .setClientType(CLIENT_TYPE)
            .setBaseUrl("http://127.0.0.1:$port/")
            .setTokenProvider { token }
            .init()
        val cm = app.getSystemService(ConnectivityManager::class.java)!!
        shadowOf(cm).setNetworkCapabilities(
            cm.activeNetwork,
            ShadowNetworkCapabilities.newInstance().also {
                shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            })
    }

    /** The server's log so far: requests, stored uploads, tickets and log reports, in order. */
    fun log(): String = log.toString("UTF-8")

    fun stop() = server.stop()

    /** Runs the main looper until [done] holds (network replies arrive on IO threads). */
    fun await(what: String, done: () -> Boolean) {
        val end = System.currentTimeMillis() + 15_000
        while (System.currentTimeMillis() < end) {
            // Advances the main clock too: pull-to-refresh and other posted animations are delayed.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            if (done()) return
            Thread.sleep(20)
        }
        throw AssertionError("timed out waiting for $what\n${log()}")
    }

    /** Phone + SMS-code sign-in. */
    private fun signIn(): String {
        val phone = "13800000001"
        post("/aas/sendSmsCode", """{"phoneNum":"$phone","verifyCodeScene":"LOGIN"}""", null)
        val login = post("/aas/login",
            """{"phoneNum":"$phone","smsCode":"${server.sentCode(phone)}","credentialsType":3}""", null)
        return login.getAsJsonObject("data").getAsJsonObject("result").get("accessToken").asString
    }

    private fun post(path: String, body: String, auth: String?): JsonObject = call("POST", path, body, auth)

    private fun call(method: String, path: String, body: String?, auth: String?): JsonObject {
        val c = URL("http://127.0.0.1:$port$path").openConnection() as HttpURLConnection
        c.requestMethod = method
        c.setRequestProperty("Content-Type", "application/json")
        auth?.let { c.setRequestProperty("Authorization", it) }
        if (body != null) {
            c.doOutput = true
            c.outputStream.use { it.write(body.toByteArray()) }
        }
        return JsonParser.parseString(c.inputStream.use { String(it.readBytes()) }).asJsonObject
    }

    companion object {
        const val CLIENT_TYPE = "app_holly_view"
    }
}
