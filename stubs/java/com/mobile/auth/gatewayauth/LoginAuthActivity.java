// Stand-in for the number-auth SDK (com.mobile.auth.gatewayauth), which no registry serves.
package com.mobile.auth.gatewayauth;

import android.app.Activity;

/** The SDK's login page. The stand-in never opens it, since the number sign-in is not available. */
public class LoginAuthActivity extends Activity {
}
