package com.syralix.applib.webview

import android.os.Looper
import android.webkit.WebView
import org.robolectric.RuntimeEnvironment
import com.syralix.applib.webview.bridge.core.JsBridgeCall
import com.syralix.applib.webview.bridge.core.JsBridgeHandler
import com.syralix.applib.webview.bridge.core.JsBridgeRegistry
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class JsBridgeRegistryTest {

    private val webView = WebView(RuntimeEnvironment.getApplication())
    private val registry = JsBridgeRegistry(webView, "https://h5.example/m/points")

    private fun dispatch(request: String): String? {
        registry.dispatch(request)
        shadowOf(Looper.getMainLooper()).idle()
        return shadowOf(webView).lastEvaluatedJavascript
    }

    @Test
    fun registeredHandlerGetsPayloadAndResolvesCallback() {
        registry.register("echo", object : JsBridgeHandler {
            override suspend fun handle(call: JsBridgeCall) {
                call.success(JSONObject().put("got", call.payloadString("text")))
            }
        })
        val script = dispatch("""{"method":"echo","callbackId":"cb1","payload":{"text":"hi"}}""")
        assertEquals("""window.android && window.android.__resolve("cb1",{"got":"hi"});""", script)
    }

    @Test
    fun payloadKeyWithNullValueReadsAsAbsent() {
        registry.register("echo", object : JsBridgeHandler {
            override suspend fun handle(call: JsBridgeCall) {
                call.success(JSONObject().put("absent", call.payloadString("text") == null))
            }
        })
        val script = dispatch("""{"method":"echo","callbackId":"cb6","payload":{"text":null}}""")
        assertEquals("""window.android && window.android.__resolve("cb6",{"absent":true});""", script)
    }

    @Test
    fun unknownMethodAndFailingHandlerAreRejected() {
        assertTrue(dispatch("""{"method":"nope","callbackId":"cb2"}""")!!.contains("""__reject("cb2",{"code":"METHOD_NOT_FOUND""""))
        registry.register("boom", object : JsBridgeHandler {
            override suspend fun handle(call: JsBridgeCall) = throw IllegalStateException("broken")
        })
        val script = dispatch("""{"method":"boom","callbackId":"cb3"}""")!!
        assertTrue(script, script.contains("""__reject("cb3",{"code":"NATIVE_ERROR","message":"broken"}"""))
    }

    @Test
    fun requestWithoutMethodIsRejectedAndWithoutCallbackGetsNoAnswer() {
        assertTrue(dispatch("""{"callbackId":"cb4"}""")!!.contains("""__reject("cb4",{"code":"INVALID_REQUEST""""))
        val before = shadowOf(webView).lastEvaluatedJavascript
        dispatch("not json")
        assertEquals(before, shadowOf(webView).lastEvaluatedJavascript)
    }

    @Test
    fun onlyPagesOfTheLoadedPagesOriginReachTheHandlers() {
        val calls = mutableListOf<String?>()
        registry.register("echo", object : JsBridgeHandler {
            override suspend fun handle(call: JsBridgeCall) {
                calls.add(call.payloadString("from"))
            }
        })
        registry.install()
        // The page's script calls the interface the registry added, as window.native.postMessage(…).
        val native = shadowOf(webView).getJavascriptInterface(JsBridgeRegistry.NATIVE_OBJECT_NAME)
        val postMessage = native.javaClass.getMethod("postMessage", String::class.java).apply { isAccessible = true }
        webView.loadUrl("https://other.example/page")
        postMessage.invoke(native, """{"method":"echo","payload":{"from":"other"}}""")
        shadowOf(Looper.getMainLooper()).idle()
        webView.loadUrl("https://h5.example/m/orders")
        postMessage.invoke(native, """{"method":"echo","payload":{"from":"h5"}}""")
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("h5"), calls)
    }

    @Test(expected = IllegalArgumentException::class)
    fun protocolMethodNamesCannotBeRegistered() {
        registry.register("__nativeCallResult", object : JsBridgeHandler {
            override suspend fun handle(call: JsBridgeCall) = Unit
        })
    }

    @Test
    fun destroyedRegistryAnswersNothing() {
        registry.register("echo", object : JsBridgeHandler {
            override suspend fun handle(call: JsBridgeCall) = call.successOk()
        })
        registry.destroy()
        assertNull(dispatch("""{"method":"echo","callbackId":"cb5"}"""))
    }
}
