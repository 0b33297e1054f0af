// Stand-in for the number-auth SDK (com.mobile.auth.gatewayauth), which no registry serves.
package com.mobile.auth.gatewayauth;

import android.content.Context;

/** Clicks on the SDK's own login page controls. */
public interface AuthUIControlClickListener {
    void onClick(String code, Context context, String jsonString);
}
