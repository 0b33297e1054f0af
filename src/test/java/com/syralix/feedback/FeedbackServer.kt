package com.syralix.feedback

import android.app.Application
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import org.robolectric.RuntimeEnvironment
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.syralix.feedback.util.FeedbackUtils
import com.syralix.stubserver.StubServer
import java.io.ByteArrayOutputStream
import java.io.PrintStream
import java.net.HttpURLConnection
import java.net.URL
import java.nio.file.Files
import java.nio.file.Path
import java.time.Duration
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities

/**
 * The feedback part joined as the app joins it (FeedbackUtils init with the base URL setting) against the
 * stand-in server, with a signed-in account.
 */
class FeedbackServer {
    val server = StubServer(dataDir())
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

    /** Phone + SMS-code sign-in; the stand-in's account ids can exceed an Int, which HistoryFeedBean reads. */
    private fun signIn(): String {
        repeat(20) { n ->
            val phone = "1380000%04d".format(n)
            post("/aas/sendSmsCode", """{"phoneNum":"$phone","verifyCodeScene":"LOGIN"}""", null)
            val login = post("/aas/login",
                """{"phoneNum":"$phone","smsCode":"${server.sentCode(phone)}","credentialsType":3}""", null)
            val access = login.getAsJsonObject("data").getAsJsonObject("result").get("accessToken").asString
            val detail = get("/aas/v1/account/detail", access)
            val id = detail.getAsJsonObject("data").get("accountId").asString.toLong()
            if (id <= Int.MAX_VALUE) return access
        }
        throw AssertionError("no account id within Int range")
    }

    private fun post(path: String, body: String, auth: String?): JsonObject = call("POST", path, body, auth)

    private fun get(path: String, auth: String?): JsonObject = call("GET", path, null, auth)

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

        /**
         * The stand-in's help-center data under the app's own names: the device category the help center
         * asks for by default, and the survey's client types, without which the survey item is not shown.
         */
        private fun dataDir(): Path {
            val dir = Files.createTempDirectory("feedback-stub")
            val feedback = resource("feedback.json")
            for (key in listOf("products", "manuals")) {
                feedback.getAsJsonArray(key).forEach {
                    it.asJsonObject.addProperty("deviceCategoryCode", "wireless_transmission")
                }
            }
            Files.writeString(dir.resolve("feedback.json"), feedback.toString())
            val media = resource("media.json")
            media.getAsJsonObject("positions").getAsJsonObject("p0001f").getAsJsonArray("items").forEach {
                it.asJsonObject.add("clientTypes", JsonArray().apply { add(CLIENT_TYPE) })
            }
            Files.writeString(dir.resolve("media.json"), media.toString())
            return dir
        }

        private fun resource(name: String): JsonObject =
            StubServer::class.java.getResourceAsStream("/stubserver/$name")!!.use {
                JsonParser.parseString(String(it.readBytes())).asJsonObject
            }
    }
}
