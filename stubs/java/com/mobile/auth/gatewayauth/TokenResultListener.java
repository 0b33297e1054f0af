// Stand-in for the number-auth SDK (com.mobile.auth.gatewayauth), which no registry serves.
package com.mobile.auth.gatewayauth;

/** Receives the token result as the SDK's JSON text: {"code": "...", "msg": "...", "token": "..."}. */
public interface TokenResultListener {
    void onTokenSuccess(String result);

    void onTokenFailed(String result);
}
