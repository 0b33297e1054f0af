package com.syralix.larkc1.c6201.ui.recording;

import com.blankj.utilcode.util.NetworkUtils;
import com.syralix.account.AccountTestServer;
import java.net.Socket;
import java.net.URI;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Test shadow: utilcode's NetworkUtils.isAvailable resolves a public host name (and pings a public
 * address), which this machine has no route to; here the network counts as available when the
 * stand-in for the app's servers answers a connection.
 */
@Implements(NetworkUtils.class)
public class OnlineNetworkUtils {
    @Implementation
    public static boolean isAvailable() {
        URI server = URI.create(AccountTestServer.INSTANCE.getUrl());
        try (Socket socket = new Socket(server.getHost(), server.getPort())) {
            return socket.isConnected();
        } catch (Exception e) {
            return false;
        }
    }
}
