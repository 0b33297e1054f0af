package com.syralix.account

import com.syralix.stubserver.StubServer

/**
 * The one stand-in server the tests share: the account module reads its options once per
 * process, as the app does, so every test talks to the address given first.
 */
object AccountTestServer {
    val server = StubServer()
    val url = "http://127.0.0.1:${server.start(0)}/"
}
